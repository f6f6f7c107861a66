/*
 * Feeds a RecyclerView with a mixed news list: up to two header rows (a top info block and a slide
 * carousel), news rows in big-image and thumbnail layouts, forum-style posts with optional inline
 * video, deck card and two-sided vote, and third-party ad rows. setFeedData replaces or appends
 * rows, refreshHeaderItems keeps the header rows at the front and counts them in topCount, and
 * insertAds splices ad entries roughly every 30 rows while recording each ad object's index in
 * adPositions. getItemViewType classifies each row by class, style and feed type,
 * onCreateViewHolder builds the matching holder and onBindViewHolder fills it, reading read state
 * from the local store and passing taps, closes and votes to the FeedEventListener. removeAdItem,
 * removeItemAt and updateAds edit rows and then shift the recorded ad indexes so they keep
 * pointing at ad rows, while CarouselHandler pages the carousel on a timer until release drops its
 * messages.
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
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSInfoJson;
import com.evvirel.iplaymtg.bbs.bean.BBSShortCutsBean;
import com.evvirel.iplaymtg.bbs.bean.Vote;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDetailsActivity;
import com.evvirel.iplaymtg.cardtools.hundred.HundredDeckDetailsActivity;
import com.evvirel.iplaymtg.cardtools.lor.LorDeckDetailsActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity;
import com.evvirel.iplaymtg.news.activity.ChannelActivity;
import com.evvirel.iplaymtg.news.bean.ADFeedBean;
import com.evvirel.iplaymtg.gamecenter.bean.FeedBean;
import com.evvirel.iplaymtg.news.bean.FeedListBean;
import com.evvirel.iplaymtg.news.bean.FeedSideBean;
import com.evvirel.iplaymtg.news.bean.FeedSideJson;
import com.evvirel.iplaymtg.news.bean.FeedTagBean;
import com.evvirel.iplaymtg.news.bean.FeedTagJson;
import com.evvirel.iplaymtg.news.bean.FeedsBean;
import com.evvirel.iplaymtg.news.bean.RecommendBean;
import com.evvirel.iplaymtg.news.bean.RstagTitlesBean;
import com.evvirel.iplaymtg.news.bean.SeedSimpleBean;
import com.evvirel.iplaymtg.news.bean.TopBean;
import com.evvirel.iplaymtg.news.bean.UserBadgeBean;
import com.evvirel.iplaymtg.news.biz.AdapterViewUtils;
import com.evvirel.iplaymtg.news.holder.TTAdVH;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.ViewPagerTransformer;
import com.google.gson.reflect.TypeToken;

import app.database.LocalDataStore;
import app.card.preview2.CardStrings;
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
import ad.utils.AdHolder;
import ad.utils.AdManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 新闻适配器
 */
public class FeedsNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType. TYPE_TOP is tested before any style check, so the
     * top row keeps this type even though refreshHeaderItems gives it style 1.
     */
    private static final int TYPE_TOP = 0x12;
    /**
     * Doubles as the style value 1 that marks a header placeholder as present in items;
     * refreshHeaderItems sets and tests it on topItem1 and sideItem, and getItemViewType maps any
     * non-TopBean row with this style to the carousel.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_BIG = 2;
    private static final int TYPE_DEFAULT = 3;
    private static final int TYPE_BBS = 0x0c;
    /**
     * Stored as an ADFeedBean's ad type by insertAds and updateAds; getItemViewType returns the
     * stored value directly, so an ad row's view type is whatever its bean carries.
     */
    private static final int TYPE_AD = 13;
    /**
     * Equals 14, which is also the feed type of a video post; openFeedItem, refreshHotItems and
     * bindBbsItem compare feed types against this constant.
     */
    private static final int TYPE_VIDEO = 0x0e; // 视频
    private static final int TYPE_RECOMMEND = 0x0f; // 推荐话题内容
    /**
     * getItemViewType yields this only when an ADFeedBean carries it as its ad type; the insert
     * and update paths here assign only TYPE_AD.
     */
    private static final int TYPE_TT_AD = 0x10; // 头条Feed广告
    private static final int TYPE_SUBJECT = 0x11;

    private final long autoScrollDelay = 3000;
    private final int zeroOffset = 0;
    private Context context;
    /**
     * Captured once from the constructor's tagId. Read-state lookups parse it back to an int, and
     * setTrackInfo changes tagId but not this text, so read records keep using the tag the adapter
     * was built with.
     */
    private String tagIdText;
    private SharedPreferences prefs;
    /**
     * Local read-history store, opened in the constructor; taps write to it with markRead, and
     * each bind asks isArticleRead to choose the read or unread title colour.
     */
    private LocalDataStore readRecords;
    private boolean nightMode;
    private boolean lowQuality;
    private boolean autoPlay;
    /**
     * Above 0, type 31 feed entries are dropped in setFeedData and insertAds is not called; 0 or
     * below lets ads be spliced in.
     */
    private int adMode;
    /**
     * Sent as tag_id with analytics events; stays -1 until setTrackInfo sets it.
     */
    private int tagId = -1;
    /**
     * 0 means the top info row is inserted; the carousel row then sits at index 1 instead of 0. It
     * is also turned into a place name for analytics.
     */
    private int sourcePlace;
    private int familyTagId;
    /**
     * Last mode given to setFeedData, where 1 replaces the list and any other value appends to it.
     */
    private int refreshMode = 1;
    /**
     * Number of header rows at the front of items, from 0 to 2, recomputed by refreshHeaderItems;
     * insertAds starts its first ad slot 6 rows past them.
     */
    private int topCount;
    /**
     * 10 dp converted to pixels, used as the corner radius for feed image loads.
     */
    private int cornerRadius;
    private String contextClassName;

    /**
     * Placeholder row standing for the slide carousel. Its style is 1 while it sits in items and 0
     * otherwise, which is how refreshHeaderItems knows whether it must be removed before
     * re-adding.
     */
    private FeedListBean sideItem;
    //圈子信息
    private BBSInfoJson hotInfo;
    /**
     * Rows in display order; every index stored in adPositions refers into this list.
     */
    private List<FeedListBean> items;
    /**
     * Slides read from sideJson during the latest carousel bind.
     */
    private List<FeedSideBean> slides;
    //轮播
    private FeedSideJson sideJson;
    /**
     * Screen width in pixels, read once in the constructor; the post holder derives its image and
     * grid sizes from it.
     */
    public int screenWidth;
    /**
     * Glide request manager supplied by the owner; every image load in the adapter goes through
     * it.
     */
    private RequestManager requestManager;
    private Map<Integer, List<View>> feedViewsA = new WeakHashMap<>();
    private Map<Integer, List<View>> feedViewsB = new WeakHashMap<>();
    /**
     * Recommended-tag holders grouped by row key. setAttention searches this map for a tag id, and
     * updateAttentionViews applies the found key and index to both this map and recommendHoldersB.
     */
    private Map<Integer, List<AdapterViewUtils.RsTagRecommendViewHolder>> recommendHoldersA = new WeakHashMap<>();
    private Map<Integer, List<AdapterViewUtils.RsTagRecommendViewHolder>> recommendHoldersB = new WeakHashMap<>();
    private Map<Integer, List<View>> feedViewsC = new WeakHashMap<>();
    private Map<Integer, List<View>> feedViewsD = new WeakHashMap<>();
    /**
     * Maps each inserted ad object to its current index in items. The insert, bind, remove and
     * update paths all write it, and shiftAdPositions lowers indexes after a removal so they stay
     * aligned with items.
     */
    private HashMap<Object, Integer> adPositions = new HashMap<>(); // 广告key对应的位置
    private List pendingItems = new ArrayList<>();
    private Map<Integer, RecommendBean> recommendCache = new WeakHashMap<>();
    private LinearLayout.LayoutParams thumbParams;
    /**
     * Supplies the top row's background image, font colour and the tag id sent in its analytics
     * events; with a null seed the top row only gets its theme.
     */
    private SeedSimpleBean seed;
    /**
     * Placeholder row for the top info block; as with sideItem, its style records whether it is
     * currently in items.
     */
    private TopBean topItem1;
    /**
     * Ids of tags currently marked as followed; created lazily by setAttention and set to null by
     * release.
     */
    private HashSet<Integer> attentionIds;
    private int lastTab = 0;
    private FeedEventListener listener;
    /**
     * Drives the carousel's auto-advance; one instance is shared by every head row bind, and
     * release cancels its pending messages.
     */
    private CarouselHandler carouselHandler = new CarouselHandler(this);

    public FeedsNewsAdapter(Context context, RequestManager requestManager, boolean nightMode, boolean lowQuality, int adMode, int tagId,
                            SeedSimpleBean seed) {
        this.context = context;
        this.tagIdText = String.valueOf(tagId);
        this.requestManager = requestManager;
        this.adMode = adMode;
        this.nightMode = nightMode;
        this.lowQuality = lowQuality;
        this.seed = seed;
        // The read store is a shared instance and is opened here, before any bind can query it.
        readRecords = LocalDataStore.getInstance();
        readRecords.openDatabase();

        screenWidth = ScreenUtils.getWindowWidth(context);
        // A centred square one fifth of the screen width with a 30 px top margin; on a 1080 px
        // screen that is 216 by 216.
        thumbParams = new LinearLayout.LayoutParams(screenWidth / 5, screenWidth / 5);
        thumbParams.gravity = Gravity.CENTER_HORIZONTAL;
        thumbParams.setMargins(0, 30, 0, 0);

        // Mode 0 is Context.MODE_PRIVATE; the top row reads the login flag from these preferences
        // when a shortcut is tapped.
        prefs = context.getSharedPreferences("iplaymtg", 0);
        topItem1 = new TopBean();
        cornerRadius = ScreenUtils.dp2px(context, 10);
        contextClassName = context.getClass().getName();
        // Both header placeholders start at style 0, meaning not in items; refreshHeaderItems
        // inserts them once there is something to show.
        sideItem = new FeedListBean();// 轮播位
        sideItem.setStyle(0);
        items = new ArrayList<>();
    }

    /**
     * 填充广告
     */
    private void insertAds(List list) {
        // Needs at least 3 rows already loaded and a non-empty ad list; otherwise nothing changes
        // and no notify is sent.
        if (items == null || items.size() == 0) {
            return;
        } else if (items.size() < 3) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        // 取广告位置偏移
        int offset = topCount + 6;
        // The first ad slot sits 6 rows after the header rows, so with a top row and a carousel
        // (topCount 2) the first candidate is index 8. If ads are already recorded, the start
        // moves to the furthest of them; when an ad still sits there, the type checks below reject
        // that row and the next insert lands 30 rows further on.
        int maxPosition = offset;
        // 获取广告中最大位置
        if (adPositions != null && adPositions.size() > 0) {
            Collection<Integer> items = adPositions.values();
            for (Integer i : items) {
                if (i > maxPosition) {
                    maxPosition = i;
                }
            }
        }// 填充广告位
        // When more than 30 rows lie past the start, it is pulled forward to size - 30 + 8.
        // Example: 50 rows and a start of 8 give 42 > 30, so the start becomes 28; one ad goes in
        // at 28 and the next candidate, 58, is past the end.
        if ((items.size() - maxPosition) > 30) {
            maxPosition = items.size() - 30 + 8;
        }
        // Candidates are every 30th index from the start. An insert at i pushes the old row to i +
        // 1, and the loop bound re-reads items.size(), which grows by one per insert.
        for (int i = maxPosition; i < items.size(); i += 30) {
            FeedListBean item = items.get(i);
            // A slot is skipped when its row is null, is a type 31 feed entry, or is an ADFeedBean
            // without a feed. Both branches do the same work; this one handles only the starting
            // index.
            if (i == maxPosition && item != null && (item.getFeed() != null ? (item.getFeed().getType() != 31)
                    : !(item instanceof ADFeedBean))) {
                // Stops once the supplied ads run out. Ads are taken from the front of the
                // caller's list and removed from it, so that list shrinks by the number placed.
                if (list.size() <= 0) {
                    break;
                }
                Object ad = list.get(0);
                ADFeedBean feedAdBean = new ADFeedBean();
                // Only AdHolder ads get a view type. For any other object the ad type keeps its
                // default; if that is 0 the object is neither placed nor removed, so it stays at
                // the front and is tried again at the next slot.
                if (ad instanceof AdHolder)
                    feedAdBean.setAdType(TYPE_AD);

                if (feedAdBean.getAdType() != 0) {
                    feedAdBean.setAdData(ad);
                    items.add(i, feedAdBean);
                    // Records where this ad object now sits; removeAdItem and updateAds find ads
                    // by this key.
                    adPositions.put(ad, i);
                    list.remove(0);
                }
            } else if (item != null && (item.getFeed() != null ? (item.getFeed().getType() != 31)
                    : !(item instanceof ADFeedBean))) {
                if (list.size() <= 0) {
                    break;
                }
                Object ad = list.get(0);
                ADFeedBean feedAdBean = new ADFeedBean();
                if (ad instanceof AdHolder) {
                    feedAdBean.setAdType(TYPE_AD);
                }
                if (feedAdBean.getAdType() != 0) {
                    feedAdBean.setAdData(ad);
                    items.add(i, feedAdBean);
                    adPositions.put(ad, i);
                    list.remove(0);
                }
            }
        }
        // A full refresh is used because every insert shifts all later indexes.
        notifyDataSetChanged();
    }

    /**
     * Shared tap handler for post rows. After the video check it recolours the title and records
     * the read time against tagIdText; only when the feed has a URL does it open it, with the
     * given view as the transition view, and send the click_post event. A row without a URL is
     * still marked read.
     */
    private void openFeedItem(int position, FeedTagBean item, BBSVH h, FeedListBean feed, View view) {
        // For video rows (feed type 14), a tap is ignored when Jzvd.CURRENT_JZVD is set, its state equals 5, and
        // its jzDataSource.getCurrentUrl() holds a non-empty URL different from this item's non-empty video_url.
        if (item.getType() == TYPE_VIDEO) {
            Jzvd current = Jzvd.CURRENT_JZVD;
            if (current != null && current.state == 5) {
                // 正在播放其他视频时不跳转
                if (current.jzDataSource != null
                        && !EmptyUtils.isNull(current.jzDataSource.getCurrentUrl())
                        && !EmptyUtils.isEmptyString(item.getVideo_url())
                        && !Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().equals(item.getVideo_url())) {
                    return;
                }
            }
        }
        FeedViewHelper.setTextColors(this.nightMode, h.titleTv);
        readRecords.markRead(item.getId(), tagIdText, System.currentTimeMillis());
        if (!EmptyUtils.isEmptyString(item.getUrl())) {
            DeepLinkRouter.openUrlInView(context, item.getUrl(), view, position);
            trackFeedClick(position, feed);
        }
    }

    /**
     * Tap on the whole post row. Both row and text taps pass videoCardView as the transition view,
     * whatever the post type.
     */
    private void onVideoClick(int position, FeedTagBean item, BBSVH h, FeedListBean feed, Object o) throws Throwable {
        openFeedItem(position, item, h, feed, h.videoCardView);
    }

    /**
     * Tap on the post's text body; it follows the same route as the whole-row tap.
     */
    private void onContentClick(int position, FeedTagBean item, BBSVH h, FeedListBean feed, Object o) throws Throwable {
        openFeedItem(position, item, h, feed, h.videoCardView);
    }

    /**
     * Close tap on a post row; it reaches the listener only when the post carries tag JSON, and
     * the feed id goes in as text in the third argument.
     */
    private void onBbsCloseClick(FeedTagBean item, int position, BBSVH h, Object o) throws Throwable {
        if (listener != null
                && !EmptyUtils.isEmptyString(item.getTag_json())) {
            listener.onCloseClicked(position, h.closeIv, String.valueOf(item.getId()));
        }
    }

    /**
     * Close tap on a thumbnail row; unlike the post row it does not require tag JSON.
     */
    private void onDefaultCloseClick(int position, RDefaultViewHolder h, FeedTagBean item, Object o) throws Throwable {
        if (listener != null) {
            listener.onCloseClicked(position, h.closeIv, String.valueOf(item.getId()));
        }
    }

    /**
     * Opens the image viewer from the single topic image, starting at index 0 of the post's image
     * URLs.
     */
    private void onTopicImageClick(BBSVH h, String[] bbsImgUrls, Object o) throws Throwable {
        AppUtils.openArticleImages(context, h.ivTopic, 0, bbsImgUrls, 1, null);
    }

    /**
     * Opens deck details for rows whose deckType is "lor"; bindDeckInfo attaches it to the
     * separate layout used for that type.
     */
    private void openLorDeck(int id, View v) {
        LorDeckDetailsActivity.startDeckDetails(context, id, false);
    }

    /**
     * Starts the detail activity matching the deck's deckType and passes deckId, the deckType text
     * as gameStr, and isEdit false; two of the types also get isCreate false. An unknown deckType
     * starts nothing. The deckType value must be non-null, which bindDeckInfo checks before it
     * attaches this listener.
     */
    @SuppressWarnings("unchecked")
    private void openDeckDetails(Map map, int id, View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //炉石牌组详情
        if (map.get("deckType").equals("hearthstone")) {
            intent.setClass(context, HsDeckActivity.class);
            //韵律牌组详情
        } else if (map.get("deckType").equals("verse")) {
            intent.setClass(context, VerseDeckActivity.class);
            //万智牌组详情
        } else if (map.get("deckType").equals("magic")) {
            intent.setClass(context, MagicDetailsActivity.class);
        } else if (map.get("deckType").equals("gwent")) {
            intent.setClass(context, GwentDetailsActivity.class);
            bundle.putBoolean("isCreate", false);
            //百系牌组详情
        } else if (map.get("deckType").equals("hundred")) {
            intent.setClass(context, HundredDeckDetailsActivity.class);
            bundle.putBoolean("isCreate", false);
        } else {
            return;
        }
        bundle.putInt("deckId", id);
        bundle.putString("gameStr", (String) map.get("deckType"));
        bundle.putBoolean("isEdit", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Vote taps send the vote id, the post id, option 0 for the red side and the vote's faction; a
     * post id of -1 blocks the call.
     */
    private void onRedVoteClick(Vote item, int position, Object o) throws Throwable {
        if (listener != null
                && item.getPost_id() != -1) {
            listener.onVoteClicked(item.getId(), item.getPost_id(), 0, item.getFaction(), position);
        }
    }

    /**
     * Blue-side counterpart of onRedVoteClick, sending option 1.
     */
    private void onBlueVoteClick(Vote item, int position, Object o) throws Throwable {
        if (listener != null
                && item.getPost_id() != -1) {
            listener.onVoteClicked(item.getId(), item.getPost_id(), 1, item.getFaction(), position);
        }
    }

    /**
     * Auto-advances the carousel. Each what-0 message that carries a head holder moves that
     * holder's pager one page forward and schedules the same content again 3000 ms later, so the
     * loop runs until removeMessages(0) is called. The handler itself holds only a weak reference
     * to the adapter.
     */
    public static class CarouselHandler extends Handler {
        public WeakReference<FeedsNewsAdapter> adapterRef;

        public CarouselHandler(FeedsNewsAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (msg.obj instanceof RHeadViewHolder) {
                    RHeadViewHolder holder = (RHeadViewHolder) msg.obj;
                    // Pages only ever move forward; onBindViewHolder starts the pager at
                    // slides.size() * 50, which is page 200 for 4 slides.
                    int current = holder.viewPager.getCurrentItem();
                    holder.viewPager.setCurrentItem(current + 1);
                    // A new message is obtained because the one being handled is recycled by the
                    // Looper after handleMessage returns.
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = msg.obj;
                    // Reposting goes through the adapter's own handler, which is this same
                    // instance while the adapter is alive.
                    adapterRef.get().carouselHandler.sendMessageDelayed(message, 3000);
                }
            }
        }
    }

    /**
     * Callbacks to the owning screen. Within this adapter, onVoteClicked, onMoreClicked,
     * onSlideClicked and onCloseClicked are called, each only after checking that a listener has
     * been set.
     */
    public interface FeedEventListener {
        void onPageSelected(int i, int i1);

        /**
         * opt is 0 for the red side and 1 for the blue side; gameId receives the vote's faction
         * value.
         */
        void onVoteClicked(int voteId, int postId, int opt, int gameId, int position);

        void onTagClicked(String value);

        void onAttentionChanged(int feedId, int[] positions, boolean attentionStatus);

        void onMoreClicked();

        /**
         * Called from the carousel's onItemShown callback, not from a click.
         */
        void onSlideClicked(FeedSideBean feedSideBean, int position);

        /**
         * The third argument receives the feed id as text.
         */
        void onCloseClicked(int position, View clickView, String tagJson);

        void onFeedItemClicked(FeedBean bean, int position);

        void onFeedExposed(FeedsBean bean, int feedId);
    }

    /**
     * 移除一个广告
     */
    public void removeAdItem(Object key) {
        // The ad is looked up by identity (==), not equals; an unknown key returns without any
        // change.
        int index = -1;
        try {
            for (Object ad : adPositions.keySet()) {
                if (ad == key) {
                    index = adPositions.get(ad);
                    break;
                }
            }
            if (index < 0)
                return;
            // The row goes first, then its key, and shiftAdPositions lowers every later ad index
            // by one. Example: ads at 8 and 38; removing the one at 8 leaves the other recorded at
            // 37. Any failure is printed and the method returns.
            items.remove(index);
            adPositions.remove(key);
            notifyItemRemoved(index);
            // Rebinds every row, because click handlers captured their positions at bind time and
            // rows after the removal are now one off.
            notifyItemRangeChanged(0, items.size());
            shiftAdPositions(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除一个Item
     */
    public void removeItemAt(int index) {
        // An empty list, or an index at or past the end, is ignored; a negative index throws
        // inside the try and is only printed.
        if (EmptyUtils.isEmptyList(items)) {
            return;
        }
        if (index >= items.size()) {
            return;
        }
        try {
            items.remove(index);
            notifyItemRemoved(index);
            notifyDataSetChanged();
            // Ad indexes at or after the removed row drop by one, so they keep pointing at the
            // same ad rows.
            shiftAdPositions(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新广告位置信息
     */
    private void shiftAdPositions(int removeIndex) {
        // Walks a copy of the map and writes into the original, decrementing each index that is
        // above 0 and at least removeIndex. Example with removeIndex 5: indexes 3, 5 and 12 become
        // 3, 4 and 11. An index of 0 never moves.
        if (adPositions.size() > 0) {
            HashMap<Object, Integer> positions = new HashMap<>(adPositions);
            for (Object k : positions.keySet()) {
                Integer v = positions.get(k);
                if (v != null) {
                    int i = v;
                    if (i > 0 && i >= removeIndex) {
                        --i;
                        adPositions.put(k, i);
                    }
                }
            }
        }
    }

    /**
     * 刷新视频帖子
     */
    public void refreshHotItems() {
        if (EmptyUtils.isEmptyList(items)) {
            return;
        }
        // Rebinds only post rows whose feed type is 14, so bindBbsItem sets their inline players
        // up again without touching other rows.
        for (int i = 0; i < items.size(); i++) {
            if (getItemViewType(i) == TYPE_BBS) {
                if (items.get(i) != null && items.get(i).getFeed() != null && items.get(i).getFeed().getType() == TYPE_VIDEO) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 释放缓存
     */
    public void release() {
        // Clears the view and holder caches and the attention ids, and drops pending carousel
        // messages. items and adPositions are left as they are.
        carouselHandler.removeMessages(0);
        if (feedViewsA != null) {
            feedViewsA = null;
        }
        if (feedViewsB != null) {
            feedViewsB = null;
        }
        if (recommendHoldersA != null) {
            recommendHoldersA = null;
        }
        if (recommendHoldersB != null) {
            recommendHoldersB = null;
        }
        if (feedViewsD != null) {
            feedViewsD = null;
        }
        if (feedViewsC != null) {
            feedViewsC = null;
        }
        if (recommendCache != null) {
            recommendCache = null;
        }
        if (attentionIds != null) {
            attentionIds = null;
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in this order: a TopBean is TYPE_TOP; any other row with style 1 is the
        // carousel; an ADFeedBean returns its stored ad type; feed types 11, 14, 15, 16 and 17 are
        // posts; 12, 13, 21, 22 and 31 are news rows, big when the feed style is "big" in any case
        // or the type is 31. Anything else, including a row with no feed, stays TYPE_DEFAULT.
        int type = TYPE_DEFAULT;
        try {
            FeedListBean item = items.get(position);
            if (item instanceof TopBean) {
                type = TYPE_TOP;
            } else {
                if (item.getStyle() == TYPE_HEAD) {
                    type = TYPE_HEAD;// 轮播
                } else if (item instanceof ADFeedBean) {
                    return ((ADFeedBean) items.get(position)).getAdType();// 广告
                } else if (item.getFeed() != null) {
                    if (item.getFeed().getType() == 11
                            || item.getFeed().getType() == 14
                            || item.getFeed().getType() == 15
                            || item.getFeed().getType() == 16
                            || item.getFeed().getType() == 17) {
                        type = TYPE_BBS;// 圈子流
                    } else if (item.getFeed().getType() == 12
                            || item.getFeed().getType() == 13
                            || item.getFeed().getType() == 21
                            || item.getFeed().getType() == 22
                            || item.getFeed().getType() == 31) {
                        if ("big".equalsIgnoreCase(item.getFeed().getStyle())
                                || item.getFeed().getType() == 31) {
                            type = TYPE_BIG;// 新闻流（大图）
                        } else {
                            type = TYPE_DEFAULT;// 新闻流（小图）
                        }
                    }
                }
            }
            return type;
        } catch (Exception ex) {
            ex.printStackTrace();
            return TYPE_DEFAULT;
        }
    }

    /**
     * The id is simply the position, so it changes whenever rows are inserted or removed above.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Public entry point for splicing ads into the loaded rows; placement rules are in insertAds.
     */
    public void addAds(List list) {
        insertAds(list);
    }

    /**
     * Binds by view type, recomputing the type for each branch test. Click lambdas capture
     * position at bind time, which is why removals rebind every row. Types with no branch here,
     * such as the recommendation and subject holders, keep their inflated state.
     */
    @Override
    @SuppressLint({"CheckResult", "SetTextI18n"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            RHeadViewHolder h = (RHeadViewHolder) holder;
            // Pages and dots are cleared first so a rebind never shows stale pages, even when
            // there is no slide data and the method returns next.
            h.viewPager.removeAllViews();
            h.dotLayout.removeAllViews();

            if (sideJson == null) {
                return;
            }

            slides = sideJson.getSlides();
            if (slides == null) {
                return;
            }
            h.viewPager.setPageTransformer(true, new ViewPagerTransformer());// 设置轮播动画
            // A fresh pager adapter is built from the current slides on every bind.
            SimpleHeadAdapter adapter = new SimpleHeadAdapter(this.lowQuality, nightMode, slides);
            h.viewPager.setAdapter(adapter);
            h.viewPager.setCurrentItem(slides.size() * 50);
            h.viewPager.setOffscreenPageLimit(4);
            adapter.setEventListener(new SimpleHeadAdapter.HeadEventListener() {
                @Override
                public void onItemShown(FeedSideBean seed, int position) {
                    if (listener != null) {
                        listener.onSlideClicked(seed, position);
                    }
                }

                @Override
                public void onItemClicked(FeedSideBean seed, int position) {
                    // Reports a carousel click as native_ads_click: six names paired with six
                    // values, where ad_feed_place is empty and the slide position is sent as
                    // carousel order.
                    AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_click",
                            new String[]{"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place", "ad_carousel_order"},
                            "carousel_ad", String.valueOf(seed.getAd_id()), String.valueOf(tagId), AppUtils.getSourcePlaceName(sourcePlace)
                            , "", String.valueOf(position));
                }
            });
            adapter.notifyDataSetChanged();
            Message message = new Message();
            message.what = 0;
            message.obj = h;
            // Any pending advance is cancelled before scheduling, so a rebind leaves one timer at
            // most; with one slide or none the carousel stays still. The first step comes after
            // 6000 ms, later ones every 3000 ms from the handler.
            carouselHandler.removeMessages(0);
            if (slides.size() > 1) {
                carouselHandler.sendMessageDelayed(message, 6000);// 延迟发送消息
            }
            h.applyBackground();
        } else if (getItemViewType(position) == TYPE_TOP) {
            TopViewHolder topViewHolder = (TopViewHolder) holder;
            // Theme is applied before the seed check, so the row follows night mode even when
            // there is no seed.
            topViewHolder.applyTheme();
            if (seed == null) {
                return;
            }
            GlideUtils.loadWithLogging(requestManager, topViewHolder.bgImage, nightMode ? seed.getNight_bg_img() : seed.getBg_img());
            if (hotInfo != null) {
                // A set hotInfo is expected to carry bbs_hot, since it is read without a check
                // here and in bindHot.
                topViewHolder.peopleTv.setText(hotInfo.getBbs_hot().getNum() + "位老哥正在讨论");
            }
            // Both labels take the seed's day or night font colour; Color.parseColor throws
            // IllegalArgumentException on text it cannot parse, and nothing here catches it.
            if (seed != null && !EmptyUtils.isEmptyString(nightMode ? seed.getNight_font_color() : seed.getFont_color())) {
                topViewHolder.joinRightTv.setTextColor(Color.parseColor(nightMode ? seed.getNight_font_color() : seed.getFont_color()));
                topViewHolder.joinTv.setTextColor(Color.parseColor(nightMode ? seed.getNight_font_color() : seed.getFont_color()));
            }
            topViewHolder.bindHot(hotInfo);
        } else if (getItemViewType(position) == TYPE_BIG) {// 大图资讯
            RBigViewHolder h = (RBigViewHolder) holder;
            FeedListBean feedListBean = items.get(position);
            FeedTagBean item = feedListBean.getFeed();
            // Called on every bind because holders are reused between type 31 rows and other rows,
            // which use different image heights.
            h.setImageRatio(item.getType() == 31);
            h.three_img_ll.setVisibility(View.GONE);
            h.three_img_ll.setVisibility(View.GONE);
            h.feedImg.setVisibility(View.VISIBLE);
            // Wi-Fi or the low-quality flag is passed as one boolean to the loader, and imageSizes
            // gives the target size computed by the holder.
            GlideUtils.loadWithType2Sized(requestManager, h.feedImg, item.getCover(), cornerRadius, NetworkUtils.isWifiConnected(context) || lowQuality, nightMode, h.imageSizes);
            h.feedTitle.setText(item.getTitle());
            boolean read = false;
            // tagIdText must parse as an int; if it does not, or the lookup throws, the row is
            // treated as unread.
            try {
                read = readRecords.isArticleRead(Integer.parseInt(tagIdText), item.getId());
            } catch (Exception ex) {
            }
            h.applyTheme(read);
            // Every optional view is reset first, because a recycled holder may carry the
            // visibility left by another feed type. closeIv is set visible above and gone here, so
            // it ends hidden unless the type 22 branch shows it.
            h.play_logo.setVisibility(View.GONE);
            h.article_see_icon.setVisibility(View.GONE);
            h.article_see_number.setVisibility(View.GONE);
            h.clazzIconIv.setVisibility(View.GONE);
            h.closeIv.setVisibility(View.VISIBLE);
            h.adFlagTv.setVisibility(View.GONE);// 广告标
            h.userReplyNum.setVisibility(View.VISIBLE);
            h.articleReplyLogo.setVisibility(View.VISIBLE);
            h.article_up_time_iv.setVisibility(View.GONE);
            h.tag_layout.setVisibility(View.VISIBLE);  // 标签
            h.article_recommend.setVisibility(View.GONE); // 推荐
            h.closeIv.setVisibility(View.GONE);// 叉叉隐藏
            h.article_up_time_tv.setVisibility(View.GONE);// 更新时间
            h.adTypeTv.setVisibility(View.GONE);
            h.tv.setVisibility(View.INVISIBLE);
            h.feedTitle.setMaxLines(2);
            h.feedTitle.setSingleLine(false);

            // Type 31 rows show the ad label with a one-line title and hide counts, tags and the
            // like icon.
            if (item.getType() == 31) {// 广告资讯
                h.adFlagTv.setVisibility(View.GONE);// 广告标
                h.userReplyNum.setVisibility(View.GONE);
                h.articleReplyLogo.setVisibility(View.GONE);
                h.tag_layout.setVisibility(View.GONE);  // 标签
                h.feedTitle.setMaxLines(1);
                h.feedTitle.setSingleLine(true);
                h.article_recommend.setVisibility(View.GONE); // 推荐
                h.tv.setVisibility(View.GONE);
                h.closeIv.setVisibility(View.GONE);// 叉叉隐藏
                h.adTypeTv.setVisibility(View.VISIBLE);
                h.adTypeTv.setText(context.getResources().getText(R.string.ad));
                h.likeIv.setVisibility(View.GONE);
                h.likeIv.setVisibility(View.GONE);
            } else if (item.getType() == 22) {// 视频
                h.adFlagTv.setVisibility(View.GONE);// 广告标
                h.closeIv.setVisibility(View.VISIBLE);
                h.play_logo.setVisibility(View.VISIBLE);
                h.articleReplyLogo.setVisibility(View.VISIBLE);
                h.tag_layout.setVisibility(View.VISIBLE);  // 标签
                h.article_recommend.setVisibility(View.GONE); // 推荐

                try {
                    // Reply count text becomes an int, empty meaning 0; non-numeric text throws
                    // NumberFormatException, which is printed and leaves the counter views as they
                    // were.
                    FeedViewHelper.setCountVisibility(h.articleReplyLogo, h.userReplyNum,
                            EmptyUtils.isEmptyString(item.getReply_num()) ? 0 : Integer.parseInt(item.getReply_num()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    FeedViewHelper.setCountVisibility(h.articleReplyLogo, h.userReplyNum,
                            EmptyUtils.isEmptyString(item.getReply_num()) ? 0 : Integer.parseInt(item.getReply_num()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            try {
                // Tag JSON is parsed only when it looks like an array, starting with [ and ending
                // with ]. The first entry's tag becomes the label; a missing or empty first tag
                // hides the tag area. The parsed list is stored back on the item.
                String tag_json = item.getTag_json();
                if (!EmptyUtils.isEmptyString(tag_json) && tag_json.startsWith("[") && tag_json.endsWith("]")) {
                    List<RstagTitlesBean> itemJson = JsonUtils.getInstance().getGson().fromJson(tag_json,
                            new TypeToken<List<RstagTitlesBean>>() {
                            }.getType());
                    if (!EmptyUtils.isEmptyList(itemJson) && itemJson.get(0) != null && !EmptyUtils.isEmptyString(itemJson.get(0).getTag())) {
                        h.art_type_tv.setText(itemJson.get(0).getTag());
                    } else {
                        h.tag_layout.setVisibility(View.GONE);
                    }
                    item.setRstagTitlesBeanList(itemJson);
                } else {
                    h.tag_layout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            FeedViewHelper.setFireText(context, h.likeTv, h.likeIv, false, item.getLike_num(), nightMode);
            // Stores the row and position for the click handler and, for type 31 rows, sends
            // native_ads_show with a 1-based place; the event is sent on every bind of such a row.
            h.bindAdExposure(feedListBean, position);
        } else if (getItemViewType(position) == TYPE_BBS) {
            FeedListBean feedsBean1 = items.get(position);
            UserBean author = feedsBean1.getAuthor();
            FeedTagBean item = feedsBean1.getFeed();
            // A row with no feed is left as it was; the holder cast happens only after this check.
            if (item == null) {
                return;
            }
            BBSVH h = (BBSVH) holder;
            boolean read = false;
            try {
                read = readRecords.isArticleRead(Integer.parseInt(tagIdText), item.getId());
            } catch (Exception ex) {
            }
            // Level badge and level text are reset to defaults before the author data, since a
            // recycled holder may still show another user's values.
            h.levelHolderIv.setImageResource(R.drawable.leve_bg);
            h.userLevelTv.setText("LV0");

            if (author != null) {
                GlideUtils.loadSafely(context, requestManager, h.headerIv, author.getHead(),
                        R.drawable.noavatar);
                if (!EmptyUtils.isEmptyString(author.getUsername())) {
                    h.userNameTv.setText(author.getUsername());
                } else {
                    h.userNameTv.setText("");
                }

                // bindUserBadge runs after bindLevelBadge, so a board image from the user's badge
                // JSON replaces the level background set just above.
                AppUtils.bindLevelBadge(context, requestManager, readRecords, author.getCredits(),
                        h.userLevelTv, h.levelHolderIv);

                bindUserBadge(h, author, !EmptyUtils.isEmptyString(author.getUsername()) ? author.getUsername() : "");
            } else {
                // Without an author, every user view gets the default avatar, frame and name
                // colour, and the badge row is hidden.
                h.headerIvBg.setImageResource(R.drawable.nav_default_icon_bg);
                h.userBadgesLlay.setVisibility(View.GONE);
                h.userNameTv.setText("");
                h.headerIv.setImageResource(R.drawable.noavatar);
                if (nightMode){
                    h.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                }else {
                    h.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
                }
            }
            bindBbsItem(h, item, position);
            // Throttled click handlers are attached on each bind and capture this bind's position,
            // row and holder.
            AppUtils.subscribeThrottledClick(h.itemView, obj -> onVideoClick(position, item, h, feedsBean1, obj));// 全局
            AppUtils.subscribeThrottledClick(h.tvContent, obj -> onContentClick(position, item, h, feedsBean1, obj));// 文字简介
            // The close icon is hidden on post rows, though its throttled handler is still
            // attached.
            h.closeIv.setVisibility(View.GONE);
            AppUtils.setOneSecondClickThrottle(h.closeIv, obj -> onBbsCloseClick(item, position, h, obj));// 关闭
            h.applyTheme(read);
        } else if (getItemViewType(position) == TYPE_DEFAULT) {
            RDefaultViewHolder defaultViewHolder = (RDefaultViewHolder) holder;
            FeedListBean feedsBean2 = items.get(position);
            FeedTagBean item = feedsBean2.getFeed();
            if (item == null) {
                return;
            }
            boolean read = false;
            try {
                read = readRecords.isArticleRead(Integer.parseInt(tagIdText), item.getId());
            } catch (Exception ex) {
            }
            // thumbSizes, fixed in the holder from the window width, is the target size for the
            // thumbnail load.
            String imgUrl = item.getCover();
            GlideUtils.loadWithType1Sized(requestManager, defaultViewHolder.feedThumb, imgUrl,
                    cornerRadius, NetworkUtils.isWifiConnected(context) || lowQuality, nightMode, defaultViewHolder.thumbSizes);
            defaultViewHolder.feedTitle.setText(item.getTitle());
            // Optional views are reset first; only type 22 then turns the play icon on.
            defaultViewHolder.article_recommend.setVisibility(View.GONE);
            defaultViewHolder.clazzIconIv.setVisibility(View.GONE);
            defaultViewHolder.adIconIv.setVisibility(View.GONE);
            defaultViewHolder.article_time_tv.setVisibility(View.GONE);
            defaultViewHolder.play_img.setVisibility(View.GONE);
            defaultViewHolder.articleReplies.setVisibility(View.VISIBLE);
            defaultViewHolder.articleReplyLogo.setVisibility(View.VISIBLE);
            defaultViewHolder.article_time_icon.setVisibility(View.GONE);

            if (item.getType() == 22) {
                defaultViewHolder.play_img.setVisibility(View.VISIBLE);
                defaultViewHolder.articleReplies.setVisibility(View.VISIBLE);
                defaultViewHolder.articleReplyLogo.setVisibility(View.VISIBLE);
                defaultViewHolder.article_time_icon.setVisibility(View.GONE);
            }

            try {
                String tag_json = item.getTag_json();
                if (!EmptyUtils.isEmptyString(tag_json) && tag_json.startsWith("[") && tag_json.endsWith("]")) {
                    List<RstagTitlesBean> itemJson = JsonUtils.getInstance().getGson().fromJson(tag_json,
                            new TypeToken<List<RstagTitlesBean>>() {
                            }.getType());
                    if (!EmptyUtils.isEmptyList(itemJson) && itemJson.get(0) != null && !EmptyUtils.isEmptyString(itemJson.get(0).getTag())) {
                        defaultViewHolder.artTypeTv.setText(itemJson.get(0).getTag());
                    } else {
                        defaultViewHolder.artTypeTv.setVisibility(View.GONE);
                    }
                    item.setRstagTitlesBeanList(itemJson);
                } else {
                    defaultViewHolder.artTypeTv.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            defaultViewHolder.articleTime.setVisibility(View.GONE);
            defaultViewHolder.applyTheme(read);
            // Must run before the row can be tapped, because the holder's click handler reads the
            // stored row and position.
            defaultViewHolder.bind(feedsBean2, position);
            // The close icon is kept invisible, still taking space, rather than gone; applyTheme
            // does the same.
            defaultViewHolder.closeIv.setVisibility(View.INVISIBLE);
            // Reply count text is set as received, then setCountVisibility decides whether the
            // counter shows; non-numeric text is printed and leaves the visibility as it was.
            defaultViewHolder.articleReplies.setText(item.getReply_num());
            try {
                FeedViewHelper.setCountVisibility(defaultViewHolder.articleReplyLogo, defaultViewHolder.articleReplies,
                        !EmptyUtils.isEmptyString(item.getReply_num()) ? Integer.parseInt(item.getReply_num()) : 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            FeedViewHelper.setFireText(context, defaultViewHolder.likeTv, defaultViewHolder.likeIv, false, item.getLike_num(), nightMode);
            AppUtils.setOneSecondClickThrottle(defaultViewHolder.closeIv, obj -> onDefaultCloseClick(position, defaultViewHolder, item, obj));// 关闭
        } else if (getItemViewType(position) == TYPE_AD) {// 广告
            // Only ADFeedBean rows with ad data are bound; AdHolder ads put their own view into
            // the container.
            FeedListBean item = items.get(position);
            if (item instanceof ADFeedBean) {
                Object ad = ((ADFeedBean) item).getAdData();
                if (ad == null)
                    return;
                AdVH h = (AdVH) holder;
                if (ad instanceof AdHolder) {
                    // The position is written back on every bind so adPositions follows where the
                    // ad is actually shown.
                    adPositions.put(ad, position);
                    // If the container already shows this ad's view, the bind stops here, which
                    // also skips the divider theming below.
                    if (h.adParent.getChildCount() > 0 && h.adParent.getChildAt(0) == ((AdHolder) ad).view)
                        return;
                    else if (h.adParent.getChildCount() > 0)
                        h.adParent.removeAllViews();
                    // A View can have only one parent, so the ad view is detached from any earlier
                    // container first; addView would otherwise throw IllegalStateException.
                    if (((AdHolder) ad).view.getParent() != null)
                        ((ViewGroup) ((AdHolder) ad).view.getParent()).removeView(((AdHolder) ad).view);
                    h.adParent.addView(((AdHolder) ad).view);
                    // The ad manager gets position - 1 as this ad's tag.
                    AdManager.getInstance().putTag((AdHolder) ad, position - 1);
                }
                h.dv0.setVisibility(View.GONE);
                if (nightMode){
                    h.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                }else {
                    h.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
                }
            }
        }
    }

    /**
     * 填充帖子
     */
    @SuppressLint("CheckResult")
    private void bindBbsItem(BBSVH s, FeedTagBean item, int position) {
        // Video posts (type 14) hide both image areas and play inline; the source id text becomes
        // the int passed to the player, empty meaning 0.
        if (item.getType() == TYPE_VIDEO) {
            s.ivTopic.setVisibility(View.GONE);
            s.threeImgRl.setVisibility(View.GONE);
            s.videoCardView.setVisibility(View.VISIBLE);
            FeedViewHelper.playInFeedVideo(context, s.videoView, position, item.getVideo_url(),
                    item.getCover(),
                    EmptyUtils.isEmptyString(item.getSource_id()) ? 0 : Integer.parseInt(item.getSource_id()),
                    1);
        } else {
            s.videoCardView.setVisibility(View.GONE);

            String imgs = item.getImgs();
            // Without images the text may use 4 lines; with images it is limited to 2.
            if (EmptyUtils.isEmptyString(imgs)) {
                s.tvContent.setMaxLines(4);
                s.ivTopic.setVisibility(View.GONE);
                s.threeImgRl.setVisibility(View.GONE);
            } else {
                // The image field holds several URLs separated by backticks.
                String[] bbsImgUrls = AppUtils.splitBacktickItems(imgs);
                if (!EmptyUtils.isEmptyArray(bbsImgUrls)) {
                    s.tvContent.setMaxLines(2);
                    if (bbsImgUrls.length == 1) {
                        s.ivTopic.setVisibility(View.VISIBLE);
                        s.threeImgRl.setVisibility(View.GONE);

                        String url = bbsImgUrls[0];
                        // When the URL yields a width and height, the view is sized up front and
                        // the placeholder is chosen by orientation: 3 for wider than tall, 4
                        // otherwise. Without a size, the holder's custom target sizes the view
                        // once the image has loaded.
                        int[] sizes = AppUtils.parseImageSize(url);
                        if (sizes.length == 2) {
                            s.applyImageSize(sizes[0], sizes[1]);
                            GlideUtils.loadWithPlaceholderIdSized(requestManager, s.ivTopic, bbsImgUrls[0],
                                    cornerRadius, NetworkUtils.isWifiConnected(context) || lowQuality,
                                    GlideUtils.loadingIconByType(nightMode, sizes[0] > sizes[1] ? 3 : 4),
                                    s.sizeB);
                        } else {
                            GlideUtils.loadIntoTarget(requestManager, s.ivTopic, url, cornerRadius,
                                    (NetworkUtils.isWifiConnected(context) || lowQuality), nightMode, s.imageTarget);
                        }

                        // Sets the transition name for the shared-element animation into the image
                        // viewer; the API exists from Lollipop on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            s.ivTopic.setTransitionName("sharedView");
                        }
                        AppUtils.setOneSecondClickThrottle(s.ivTopic, obj -> onTopicImageClick(s, bbsImgUrls, obj));// 图片
                    } else {
                        s.ivTopic.setVisibility(View.GONE);

                        // Two or more images are laid out by showImageGrid within the screen width
                        // minus 36 dp, which is 972 px on a 1080 px screen at density 3.
                        FeedViewHelper.showImageGrid(context, bbsImgUrls, requestManager, s.threeImgRl,
                                screenWidth - ScreenUtils.dp2px(context, 36),
                                ScreenUtils.dp2px(context, 2),
                                ScreenUtils.dp2px(context, 6),
                                nightMode,
                                (NetworkUtils.isWifiConnected(context) || lowQuality));
                    }
                } else {
                    s.tvContent.setMaxLines(4);
                    s.ivTopic.setVisibility(View.GONE);
                    s.threeImgRl.setVisibility(View.GONE);
                }
            }
        }

        s.timeTv.setVisibility(View.GONE);
        // Reply count text must be empty or numeric here, because this parse sits outside any try.
        FeedViewHelper.setCountVisibility(s.replyIv, s.tvCommentNum, EmptyUtils.isEmptyString(item.getReply_num()) ? 0 : Integer.parseInt(item.getReply_num()));
        FeedViewHelper.setFireText(context, s.likeTv, s.likeIv, false, item.getLike_num(), nightMode);
        if (!EmptyUtils.isEmptyString(item.getTitle())) {
            s.titleTv.setVisibility(View.VISIBLE);
            // Title line breaks written as <br> become real newlines, while in the body they are
            // removed.
            AppUtils.setTextWithPostIcon(context, s.titleTv, item.getTitle().replace("<br>", "\n"),
                    item.getType(), autoPlay);
        } else {
            s.titleTv.setVisibility(View.GONE);
        }
        String content = item.getContent().replace("<br>", "");
        if (!EmptyUtils.isEmptyString(content)) {
            AppUtils.setFeedTagTitleWithReward(context, s.tvContent, content, item, autoPlay);
        } else {
            s.tvContent.setText("");
        }
        // The tag area starts hidden and is shown only when the first parsed tag has text.
        s.tag_layout.setVisibility(View.GONE);
        try {
            String rstagTitles = item.getTag_json();
            if (!EmptyUtils.isEmptyString(rstagTitles) && rstagTitles.startsWith("[") && rstagTitles.endsWith("]")) {
                List<RstagTitlesBean> itemJson = JsonUtils.getInstance().getGson().fromJson(rstagTitles,
                        new TypeToken<List<RstagTitlesBean>>() {
                        }.getType());
                if (!EmptyUtils.isEmptyList(itemJson) && itemJson.get(0) != null && !EmptyUtils.isEmptyString(itemJson.get(0).getTag())) {
                    s.tag_layout.setVisibility(View.VISIBLE);
                    s.bbsRsTagTitleTv.setText(itemJson.get(0).getTag());
                }
                item.setRstagTitlesBeanList(itemJson);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Deck and vote sections belong to non-video posts; videos hide both. An
            // IllegalAccessException from vote parsing is printed and leaves the vote section as
            // it was.
            if (item.getType() != TYPE_VIDEO) {
                bindDeckSection(s, item);
                bindVoteSection(s, item, position);
            } else {
                s.voteRlay.setVisibility(View.GONE);
                s.deckRlay.setVisibility(View.GONE);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the deck card from the parsed deck map. id must be a positive Integer and deckType
     * present; otherwise the card hides. "lor" decks use a separate layout with region and hero
     * icons; other types use the shared card sized from the screen width, whose counters read
     * rarityInfo under keys that differ per type.
     */
    @SuppressWarnings("unchecked")
    @SuppressLint("SetTextI18n")
    private void bindDeckInfo(BBSVH s, Map map) {
        // The id value is cast to Integer, so the parser must deliver an Integer for it.
        if (map != null && (Integer) map.get("id") > 0) {
            if (!map.containsKey("deckType") || EmptyUtils.isNull(map.get("deckType"))) {
                s.deckRlay.setVisibility(View.GONE);
                return;
            }
            final int id = (Integer) map.get("id");
            // "lor" decks show their own layout and hide the shared card; the else branch does the
            // reverse.
            if (((String) map.get("deckType")).equals("lor")) {
                s.parentRlay.setVisibility(View.GONE);
                s.lorParentRlay.setVisibility(View.VISIBLE);
                s.eNameTv.setVisibility(View.GONE);
                s.lorParentRlay.setOnClickListener(v -> openLorDeck(id, v));
                s.lorNameTv.setText((map.get("name") != null) ? map.get("name").toString() : "");
                // time holds epoch seconds; multiplying by 1000L works in long, so the millisecond
                // value cannot overflow int before formatting.
                int epoch_second = (Integer) map.get("time");
                s.lorTimeTv.setText(DateUtils.formatDate(epoch_second * 1000L));
                String faction = (String) map.get("faction");
                // Region icons are rebuilt on each bind from the comma-separated faction text.
                s.regionLlay.removeAllViews();
                if (!EmptyUtils.isEmptyString(faction)) {
                    s.regionLlay.setVisibility(View.VISIBLE);
                    String[] regions = faction.split(",");
                    for (int f = 0; f < regions.length; f++) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 28), ScreenUtils.dp2px(context, 28));
                        // Up to 4 regions get fixed 29 dp side margins. With more, the leftover
                        // width is split into equal gaps, (window - 20 dp - 23 dp × n) / (n + 1),
                        // used as each left margin, and the last icon also gets it on the right.
                        // Example at 1080 px, density 3, 5 regions: (1080 - 60 - 345) / 6 = 112
                        // px.
                        if (regions.length <= 4) {
                            lp.setMargins(ScreenUtils.dp2px(context, 29), 0, ScreenUtils.dp2px(context, 29), 0);
                        } else {
                            int marginLeftAndRight = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 20)
                                    - ScreenUtils.dp2px(context, 23) * regions.length) / (regions.length + 1);
                            if (f < regions.length - 1) {
                                lp.setMargins(marginLeftAndRight, 0, 0, 0);
                            } else {
                                lp.setMargins(marginLeftAndRight, 0, marginLeftAndRight, 0);
                            }
                        }
                        // Icon URL is the configured host, a fixed path and the region name with
                        // .png.
                        String imgUrl = Config.host("http://cdn.example/") + "web/images/tools/cards/lor/region/" + regions[f] + ".png";
                        GlideUtils.loadWithLogging(requestManager, imageView, imgUrl);
                        imageView.setLayoutParams(lp);
                        s.regionLlay.addView(imageView);
                    }
                } else {
                    s.regionLlay.setVisibility(View.INVISIBLE);
                }
                s.heroLlay.removeAllViews();
                // rarityInfo is itself JSON; its heroImg list holds entries of the form name@url,
                // and entries that do not split into exactly two parts are skipped.
                Map rarityMap = (Map) JsonUtils.getInstance().getGson().fromJson(map.get("rarityInfo").toString(), HashMap.class);
                if (rarityMap != null && rarityMap.containsKey("heroImg")) {
                    List<String> heroList = (List<String>) rarityMap.get("heroImg");
                    if (!EmptyUtils.isEmptyList(heroList)) {
                        s.heroLlay.setVisibility(View.VISIBLE);
                        for (int i = 0; i < heroList.size(); i++) {
                            String item = heroList.get(i);
                            if (EmptyUtils.isEmptyString(item)) {
                                continue;
                            }
                            String[] parts = item.split("@");
                            if (parts.length == 2) {
                                String name = parts[0];
                                String imgUrl = parts[1];
                                View view = LayoutInflater.from(context).inflate(R.layout.layout_lor_hero, null);
                                ImageView lorHeroIv = (ImageView) view.findViewById(R.id.iv);
                                TextView lorHeroTv = (TextView) view.findViewById(R.id.tv);
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 30), ScreenUtils.dp2px(context, 30));
                                lp.setMargins(0, 0, ScreenUtils.dp2px(context, 2), 0);
                                view.setLayoutParams(lp);

                                GlideUtils.loadWithLogging(requestManager, lorHeroIv, imgUrl);
                                lorHeroTv.setText(name);
                                s.heroLlay.addView(view);
                            }
                        }
                    } else {
                        s.heroLlay.setVisibility(View.INVISIBLE);
                    }
                } else {
                    s.heroLlay.setVisibility(View.INVISIBLE);
                }
            } else {
                s.lorParentRlay.setVisibility(View.GONE);
                s.parentRlay.setVisibility(View.VISIBLE);
                // Tapping the card opens the detail screen that openDeckDetails picks from
                // deckType.
                s.parentRlay.setOnClickListener(v -> openDeckDetails(map, id, v));
                // Names show as [format]name, except for "gwent", which shows the name alone.
                if (map.get("deckType").equals("gwent")) {
                    s.deckNameTv.setText(map.get("name").toString());
                } else {
                    s.deckNameTv.setText("[" + map.get("format") + "]" + map.get("name"));
                }
                // Card width is the window minus 30 dp and height follows a 199:702 ratio, raised
                // to at least 134 dp for "hundred" and 105 dp otherwise. Example at 1080 px,
                // density 3: width 990, ratio height 280, raised to 315 (402 for "hundred").
                int widthDp = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 30);
                int heightDp = widthDp * 199 / 702;
                if (map.containsKey("deckType")) {
                    if (map.get("deckType").equals("hundred")) {
                        if (heightDp < ScreenUtils.dp2px(context, 134)) {
                            heightDp = ScreenUtils.dp2px(context, 134);
                        }
                    } else {
                        if (heightDp < ScreenUtils.dp2px(context, 105)) {
                            heightDp = ScreenUtils.dp2px(context, 105);
                        }
                    }
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widthDp, heightDp);
                    s.parentRlay.setLayoutParams(lp);
                    // "hundred" decks show a row of card images instead of the counters.
                    if (map.get("deckType").equals("hundred")) {
                        s.hundredRlay.setVisibility(View.VISIBLE);
                        s.contentLlay.setVisibility(View.GONE);
                        s.nameTv.setText(map.get("name").toString());
                        s.bgIv.setImageResource(R.drawable.hundred_deck_bg);
                        if (!EmptyUtils.isNull(map.get("rarityInfo"))) {
                            s.hundredIvLlay.removeAllViews();
                            // Here rarityInfo is a comma-separated list of image URLs, each shown
                            // 60 dp square; a single LayoutParams instance is shared by all of
                            // them.
                            String[] imgStrArr = map.get("rarityInfo").toString().split(",");
                            if (!EmptyUtils.isEmptyArray(imgStrArr)) {
                                s.hundredIvLlay.setVisibility(View.VISIBLE);
                                int width = ScreenUtils.dp2px(context, 60);
                                LinearLayout.LayoutParams hundredLp = new LinearLayout.LayoutParams(width, width);
                                for (int g = 0; g < imgStrArr.length; g++) {
                                    if (g < imgStrArr.length - 1) {
                                        hundredLp.setMargins(0, 0, ScreenUtils.dp2px(context, 10), 0);
                                    }
                                    ImageView imageView = new ImageView(context);
                                    GlideUtils.loadWithLogging(requestManager, imageView, imgStrArr[g]);
                                    imageView.setLayoutParams(hundredLp);
                                    s.hundredIvLlay.addView(imageView);
                                }
                            } else {
                                s.hundredIvLlay.setVisibility(View.GONE);
                            }
                        } else {
                            s.hundredIvLlay.setVisibility(View.GONE);
                        }
                    } else {
                        boolean isGwent = map.get("deckType").equals("gwent");
                        // commonNum starts as "0" for every branch below and is replaced only when
                        // its key is found.
                        String commonNum = "0";
                        if (isGwent) {
                            String epicNum;
                            String heroDesc;
                            s.hundredRlay.setVisibility(View.GONE);
                            s.contentLlay.setVisibility(View.VISIBLE);
                            s.goTv.setVisibility(View.GONE);
                            s.dustTv.setVisibility(View.INVISIBLE);
                            s.magicLlay.setVisibility(View.GONE);
                            s.rareTv.setVisibility(View.GONE);
                            s.commonTv.setVisibility(View.GONE);
                            s.bgIv.setImageResource(R.drawable.bg_221610_r5);
                            // build may arrive as a decimal; only the part before the dot is
                            // shown, so "25.0" shows as 25.
                            if (map.containsKey("build")) {
                                epicNum = map.get("build").toString();
                                if (epicNum.contains(".")) {
                                    epicNum = epicNum.substring(0, epicNum.indexOf("."));
                                }
                            } else {
                                epicNum = "0";
                            }
                            s.epicTv.setText(context.getString(R.string.recruitNormal_2) + ": " + epicNum);
                            if (map.containsKey("ability") && !EmptyUtils.isNull(map.get("ability"))) {
                                heroDesc = map.get("ability").toString();
                            } else {
                                heroDesc = context.getString(R.string.have_no);
                            }
                            s.legendTv.setText(context.getString(R.string.capacity_2) + ": " + heroDesc);
                            if (map.containsKey("faction") && !EmptyUtils.isNull(map.get("faction"))) {
                                s.gwentIv.setVisibility(View.VISIBLE);
                                // The faction text is mapped to a bundled icon resource.
                                s.gwentIv.setImageResource(CardStrings.factionIconRes(map.get("faction").toString()));
                            } else {
                                s.gwentIv.setVisibility(View.GONE);
                            }
                        } else if (map.get("deckType").equals("hearthstone")) {
                            String dust, rarityInfo, legendNum, epicNum, rareNum, imgUrl3;
                            s.hundredRlay.setVisibility(View.GONE);
                            s.contentLlay.setVisibility(View.VISIBLE);
                            s.goTv.setVisibility(View.GONE);
                            s.dustTv.setVisibility(View.VISIBLE);
                            s.magicLlay.setVisibility(View.GONE);
                            s.rareTv.setVisibility(View.VISIBLE);
                            s.commonTv.setVisibility(View.VISIBLE);
                            s.gwentIv.setVisibility(View.GONE);
                            s.deckNameTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            s.dustTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            s.legendTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            s.rareTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            s.epicTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            s.commonTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            // Dust comes from build, cut at the dot like the other counts.
                            if (map.containsKey("build")) {
                                dust = map.get("build").toString();
                                if (dust.contains(".")) {
                                    dust = dust.substring(0, dust.indexOf("."));
                                }
                            } else {
                                dust = "0";
                            }
                            s.dustTv.setText(context.getString(R.string.dust) + "：" + dust);
                            // The faction name is normalised into an asset file name for the card
                            // background.
                            String faction = CardStrings.normalizeClassKey(map.get("faction").toString());
                            imgUrl3 = "img/stone/smartfaction/" + faction + ".png";
                            GlideUtils.loadAssetRounded(requestManager, s.bgIv, imgUrl3, 0);
                            // rarityInfo is parsed with Gson into a HashMap, where untyped numbers
                            // come back as Double, so a count of 3 reads "3.0" and is cut to "3".
                            // Keys here are localised string resources. Rare and epic counts fall
                            // back to "0" when the text has no dot, while the legend count keeps
                            // such text.
                            Map rarityMap = (Map) JsonUtils.getInstance().getGson().fromJson(map.get("rarityInfo").toString(), HashMap.class);
                            if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.legend))) {
                                legendNum = rarityMap.get(context.getString(R.string.legend)).toString();
                                if (legendNum.contains(".")) {
                                    legendNum = legendNum.substring(0, legendNum.indexOf("."));
                                }
                            } else {
                                legendNum = "0";
                            }
                            s.legendTv.setText(context.getString(R.string.legend_2) + "：" + legendNum);
                            if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.rare))) {
                                rarityInfo = rarityMap.get(context.getString(R.string.rare)).toString();
                                if (rarityInfo.contains(".")) {
                                    rareNum = rarityInfo.substring(0, rarityInfo.indexOf("."));
                                } else {
                                    rareNum = "0";
                                }
                            } else {
                                rareNum = "0";
                            }
                            s.rareTv.setText(context.getString(R.string.rarity_2) + "：" + rareNum);
                            if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.epic))) {
                                rarityInfo = rarityMap.get(context.getString(R.string.epic)).toString();
                                if (rarityInfo.contains(".")) {
                                    epicNum = rarityInfo.substring(0, rarityInfo.indexOf("."));
                                } else {
                                    epicNum = "0";
                                }
                            } else {
                                epicNum = "0";
                            }
                            s.epicTv.setText(context.getString(R.string.epic_2) + "：" + epicNum);
                            if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.normal))) {
                                rarityInfo = rarityMap.get(context.getString(R.string.normal)).toString();
                                if (rarityInfo.contains(".")) {
                                    commonNum = rarityInfo.substring(0, rarityInfo.indexOf("."));
                                }
                            }
                            s.commonTv.setText(context.getString(R.string.common_2) + "：" + commonNum);
                        } else if (map.get("deckType").equals("verse")) {
                            String legendNum, epicNum, rareNum, faction, rarityInfo;
                            s.hundredRlay.setVisibility(View.GONE);
                            s.contentLlay.setVisibility(View.VISIBLE);
                            s.goTv.setVisibility(View.GONE);
                            s.dustTv.setVisibility(View.VISIBLE);
                            s.magicLlay.setVisibility(View.GONE);
                            s.rareTv.setVisibility(View.VISIBLE);
                            s.commonTv.setVisibility(View.VISIBLE);
                            s.gwentIv.setVisibility(View.GONE);
                            s.deckNameTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            s.dustTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            s.legendTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            s.rareTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            s.epicTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            s.commonTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            // Here build is shown as stored, without cutting at the dot.
                            s.dustTv.setText(context.getString(R.string.build) + "：" + map.get("build"));
                            faction = "img/verse/smartfaction/" + map.get("faction") + ".png";
                            GlideUtils.loadAssetRounded(requestManager, s.bgIv, faction, 0);
                            // Counters read the keys Legendary, Silver, Gold and Bronze; Silver
                            // and Gold count only when their text has a dot, since the assignment
                            // and the dot test share one condition.
                            Map rarityMap = (Map) JsonUtils.getInstance().getGson().fromJson(map.get("rarityInfo").toString(), HashMap.class);
                            if (rarityMap != null && rarityMap.containsKey("Legendary")) {
                                legendNum = rarityMap.get("Legendary").toString();
                                if (legendNum.contains(".")) {
                                    legendNum = legendNum.substring(0, legendNum.indexOf("."));
                                }
                            } else {
                                legendNum = "0";
                            }
                            s.legendTv.setText(context.getString(R.string.rainbow_deck) + "：" + legendNum);
                            if (rarityMap != null && rarityMap.containsKey("Silver")
                                    && (rarityInfo = rarityMap.get("Silver").toString()).contains(".")) {
                                rareNum = rarityInfo.substring(0, rarityInfo.indexOf("."));
                            } else {
                                rareNum = "0";
                            }
                            s.rareTv.setText(context.getString(R.string.silver_deck) + "：" + rareNum);
                            if (rarityMap != null && rarityMap.containsKey("Gold")
                                    && (rarityInfo = rarityMap.get("Gold").toString()).contains(".")) {
                                epicNum = rarityInfo.substring(0, rarityInfo.indexOf("."));
                            } else {
                                epicNum = "0";
                            }
                            s.epicTv.setText(context.getString(R.string.gold_deck) + "：" + epicNum);
                            if (rarityMap != null && rarityMap.containsKey("Bronze")) {
                                rarityInfo = rarityMap.get("Bronze").toString();
                                if (rarityInfo.contains(".")) {
                                    commonNum = rarityInfo.substring(0, rarityInfo.indexOf("."));
                                }
                            }
                            s.commonTv.setText(context.getString(R.string.copper_deck) + "：" + commonNum);
                        } else if (map.get("deckType").equals("magic")) {
                            // MTG 牌组颜色显示
                            s.hundredRlay.setVisibility(View.GONE);
                            s.contentLlay.setVisibility(View.VISIBLE);
                            s.goTv.setVisibility(View.GONE);
                            s.deckNameTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_D8D8D8 : R.color.color_4a));
                            s.dustTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_D8D8D8 : R.color.color_4a));
                            s.legendTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_D8D8D8 : R.color.color_4a));
                            s.rareTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_D8D8D8 : R.color.color_4a));
                            s.epicTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_D8D8D8 : R.color.color_4a));
                            s.commonTv.setTextColor(ContextCompat.getColor(context, !nightMode ? R.color.color_4a : R.color.color_D8D8D8));
                            String legendNum, epicNum, rareNum;
                            s.dustTv.setVisibility(View.GONE);
                            s.magicLlay.setVisibility(View.VISIBLE);
                            s.rareTv.setVisibility(View.VISIBLE);
                            s.commonTv.setVisibility(View.VISIBLE);
                            s.gwentIv.setVisibility(View.GONE);
                            GlideUtils.loadResourceRounded(requestManager, s.bgIv, nightMode ? R.drawable.bg_2c_r3 : R.drawable.bg_f2_raid3,
                                    0);
                            // Letters A and C are removed first; each remaining letter adds one 20
                            // dp icon, with W, U, B, R and G mapped to their mana icons. Example:
                            // "WUC" leaves "WU" and shows two icons. Any other letter still adds
                            // an ImageView with no image.
                            if (!EmptyUtils.isNull(map.get("color"))) {
                                s.magicLlay.setVisibility(View.VISIBLE);
                                s.magicLlay.removeAllViews();
                                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                                lp2.setMargins(0, 0, ScreenUtils.dp2px(context, 5), 0);
                                String colorStr = map.get("color").toString();
                                colorStr = colorStr.replace("A","");
                                colorStr = colorStr.replace("C","");
                                for (int g = 0; g < colorStr.length(); g++) {
                                    ImageView imageView = new ImageView(context);
                                    String type = String.valueOf(colorStr.charAt(g));
                                    if (type.equals("W")) {
                                        imageView.setImageResource(CardStrings.manaIconRes("white"));
                                    } else if (type.equals("U")) {
                                        imageView.setImageResource(CardStrings.manaIconRes("blue"));
                                    } else if (type.equals("B")) {
                                        imageView.setImageResource(CardStrings.manaIconRes("black"));
                                    } else if (type.equals("R")) {
                                        imageView.setImageResource(CardStrings.manaIconRes("red"));
                                    } else if (type.equals("G")) {
                                        imageView.setImageResource(CardStrings.manaIconRes("green"));
                                    }
                                    imageView.setLayoutParams(lp2);
                                    s.magicLlay.addView(imageView);
                                }
                            } else {
                                s.magicLlay.setVisibility(View.GONE);
                            }
                            // 稀有度键同时兼容小写
                            Map rarityMap = (Map) JsonUtils.getInstance().getGson().fromJson(map.get("rarityInfo").toString(), HashMap.class);
                            // Here legendTv carries the mythic count, rareTv the rare count,
                            // epicTv the common count and commonTv the uncommon count.
                            if (rarityMap != null && rarityMap.containsKey("Mythic Rare")) {
                                legendNum = rarityMap.get("Mythic Rare").toString();
                                if (legendNum.contains(".")) {
                                    legendNum = legendNum.substring(0, legendNum.indexOf("."));
                                }
                            } else if (rarityMap != null && rarityMap.containsKey("Mythic Rare".toLowerCase())) {
                                legendNum = rarityMap.get("Mythic Rare".toLowerCase()).toString();
                                if (legendNum.contains(".")) {
                                    legendNum = legendNum.substring(0, legendNum.indexOf("."));
                                }
                            } else {
                                legendNum = "0";
                            }
                            s.legendTv.setText(context.getString(R.string.mythic_2) + "：" + legendNum);
                            if (rarityMap != null && rarityMap.containsKey("Rare")) {
                                rareNum = rarityMap.get("Rare").toString();
                                if (rareNum.contains(".")) {
                                    rareNum = rareNum.substring(0, rareNum.indexOf("."));
                                } else {
                                    rareNum = "0";
                                }
                            } else if (rarityMap != null && rarityMap.containsKey("Rare".toLowerCase())) {
                                rareNum = rarityMap.get("Rare".toLowerCase()).toString();
                                if (rareNum.contains(".")) {
                                    rareNum = rareNum.substring(0, rareNum.indexOf("."));
                                } else {
                                    rareNum = "0";
                                }
                            } else {
                                rareNum = "0";
                            }
                            s.rareTv.setText(context.getString(R.string.rarity_2) + "：" + rareNum);
                            if (rarityMap != null && rarityMap.containsKey("Common")) {
                                epicNum = rarityMap.get("Common").toString();
                                if (epicNum.contains(".")) {
                                    epicNum = epicNum.substring(0, epicNum.indexOf("."));
                                } else {
                                    epicNum = "0";
                                }
                            } else if (rarityMap != null && rarityMap.containsKey("Common".toLowerCase())) {
                                epicNum = rarityMap.get("Common".toLowerCase()).toString();
                                if (epicNum.contains(".")) {
                                    epicNum = epicNum.substring(0, epicNum.indexOf("."));
                                } else {
                                    epicNum = "0";
                                }
                            } else {
                                epicNum = "0";
                            }
                            s.epicTv.setText(context.getString(R.string.common_2) + "：" + epicNum);
                            if (rarityMap != null && rarityMap.containsKey("Uncommon")) {
                                commonNum = rarityMap.get("Uncommon").toString();
                                if (commonNum.contains(".")) {
                                    commonNum = commonNum.substring(0, commonNum.indexOf("."));
                                } else {
                                    commonNum = "0";
                                }
                            } else if (rarityMap != null && rarityMap.containsKey("Uncommon".toLowerCase())) {
                                commonNum = rarityMap.get("Uncommon".toLowerCase()).toString();
                                if (commonNum.contains(".")) {
                                    commonNum = commonNum.substring(0, commonNum.indexOf("."));
                                } else {
                                    commonNum = "0";
                                }
                            } else {
                                commonNum = "0";
                            }
                            s.commonTv.setText(context.getString(R.string.uncommon_2) + "：" + commonNum);
                        } else {
                            // An unknown deckType hides the whole deck area.
                            s.deckRlay.setVisibility(View.GONE);
                        }
                    }
                } else {
                    s.deckRlay.setVisibility(View.GONE);
                }
            }
        } else {
            s.deckRlay.setVisibility(View.GONE);
        }
    }

    /**
     * 填充牌组
     */
    @SuppressWarnings("unchecked")
    private void bindDeckSection(BBSVH s, FeedTagBean item) {
        // Showing a deck hides the user row; bindDeckInfo may hide the deck area again when its
        // data is missing.
        s.userRlay.setVisibility(View.GONE);
        s.deckRlay.setVisibility(View.VISIBLE);
        String deckInfoJson = item.getDeck_info_json();
        // fastjson parses the deck text into a map; a null result hides the deck area in
        // bindDeckInfo.
        Map map = JSON.parseObject(deckInfoJson);
        bindDeckInfo(s, map);
    }

    /**
     * 填充投票
     */
    @SuppressLint("CheckResult")
    private void bindVoteSection(BBSVH s, FeedTagBean item, int position) throws IllegalAccessException {
        // Vote options are parsed onto the item only when vote JSON is present; parseVoteJson may
        // throw IllegalAccessException, which bindBbsItem catches.
        if (!TextUtils.isEmpty(item.getVote_option_json())) {
            item.parseVoteJson(JsonUtils.getInstance().getGson());
        }
        // The vote area appears only for type 15 with exactly two non-null options. Faction 1
        // fills the red side and 2 the blue side; a side with no match stays a new, empty Vote.
        if ((item.getType() == 15) &&
                item.getVoteList() != null &&
                item.getVoteList().size() == 2 &&
                item.getVoteList().get(0) != null &&
                item.getVoteList().get(1) != null) {
            s.voteRlay.setVisibility(View.VISIBLE);
            s.voteBlueIv.setVisibility(View.GONE);
            s.voteRedIv.setVisibility(View.GONE);
            Vote voteRed = new Vote();
            Vote voteBlue = new Vote();
            if (item.getVoteList().get(0).getFaction() == 1) {
                voteRed = item.getVoteList().get(0);
            } else if (item.getVoteList().get(0).getFaction() == 2) {
                voteBlue = item.getVoteList().get(0);
            }
            if (item.getVoteList().get(1).getFaction() == 1) {
                voteRed = item.getVoteList().get(1);
            } else if (item.getVoteList().get(1).getFaction() == 2) {
                voteBlue = item.getVoteList().get(1);
            }

            s.redTv.setText(voteRed.getContent());
            s.blueTv.setText(voteBlue.getContent());
            // The percent labels show the raw vote counts.
            s.redPercentTv.setText(String.valueOf(voteRed.getNum()));
            s.bluePercentTv.setText(String.valueOf(voteBlue.getNum()));
            // With no votes at all, both bars are 5 dp by 3 dp stubs.
            if (voteRed.getNum() == 0 && voteBlue.getNum() == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = ScreenUtils.dp2px(context, 5);
                layoutParams.height = ScreenUtils.dp2px(context, 3);
                s.redPercentBgTv.setLayoutParams(layoutParams);
                s.bluePercentBgTv.setLayoutParams(layoutParams);
            } else {
                double redNum = voteRed.getNum();
                double blueNum = voteBlue.getNum();
                LinearLayout.LayoutParams layoutParamsRed = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParamsRed.height = ScreenUtils.dp2px(context, 3);
                double redNumDecimal;
                // Each bar is its share, rounded to 2 decimals, times 100 dp; a share that rounds
                // to 0 gets 5 dp. Example: 3 red and 1 blue give 0.75 and 0.25, so 75 dp and 25
                // dp; 1 against 999 rounds red to 0.00, so red shows 5 dp.
                if (AppUtils.divideDecimal(redNum, redNum + blueNum, 2) == 0) {
                    redNumDecimal = ScreenUtils.dp2px(context, 5);
                } else {
                    redNumDecimal = AppUtils.divideDecimal(redNum, redNum + blueNum, 2) * ScreenUtils.dp2px(context, 100);
                }
                layoutParamsRed.width = (int) redNumDecimal;
                s.redPercentBgTv.setLayoutParams(layoutParamsRed);

                LinearLayout.LayoutParams layoutParamsBlue = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParamsBlue.height = ScreenUtils.dp2px(context, 3);
                double blueNumDecimal;
                if (AppUtils.divideDecimal(blueNum, redNum + blueNum, 2) == 0) {
                    blueNumDecimal = ScreenUtils.dp2px(context, 5);
                } else {
                    blueNumDecimal = AppUtils.divideDecimal(blueNum, redNum + blueNum, 2) * ScreenUtils.dp2px(context, 100);
                }
                layoutParamsBlue.width = (int) blueNumDecimal;
                s.bluePercentBgTv.setLayoutParams(layoutParamsBlue);
            }

            // Final copies let the click lambdas capture the sides chosen above.
            final Vote redVote = voteRed;
            final Vote blueVote = voteBlue;
            AppUtils.setOneSecondClickThrottle(s.redRlay, obj -> onRedVoteClick(redVote, position, obj));// 投票区域
            AppUtils.setOneSecondClickThrottle(s.blueRlay, obj -> onBlueVoteClick(blueVote, position, obj));// 投票区域
        } else {
            s.voteRlay.setVisibility(View.GONE);
        }
    }

    /**
     * 填充用户徽章
     */
    private void bindUserBadge(BBSVH s, @NotNull UserBean userBean, String username) {
        try {
            if (!EmptyUtils.isEmptyString(userBean.getBadge_json())) {
                // Backslashes are stripped so escaped JSON text parses as plain JSON.
                String userBadge = userBean.getBadge_json().replace("\\", "");
                UserBadgeBean userBadgeBean = JsonUtils.getInstance().getGson().fromJson(userBadge, UserBadgeBean.class);
                // A border image replaces the avatar frame; otherwise the default frame is set.
                if (!EmptyUtils.isNull(userBadgeBean) && !EmptyUtils.isEmptyString(userBadgeBean.getBorder())) {
                    GlideUtils.loadSafely(context, requestManager, s.headerIvBg, userBadgeBean.getBorder(), R.drawable.nav_default_icon_bg);
                } else {
                    s.headerIvBg.setImageResource(R.drawable.nav_default_icon_bg);
                }

                // A badge colour is used only when it contains #; otherwise the theme's default
                // name colour applies.
                if (userBadgeBean != null && !TextUtils.isEmpty(userBadgeBean.getColor()) && userBadgeBean.getColor().contains("#")) {
                    s.userNameTv.setTextColor(Color.parseColor(userBadgeBean.getColor()));
                } else if (nightMode) {
                    s.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                } else {
                    s.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
                }

                List<String> badges = userBadgeBean.getBadges();
                if (!EmptyUtils.isEmptyList(badges)) {
                    s.userBadgesLlay.setVisibility(View.VISIBLE);
                    s.userBadgesLlay.removeAllViews();
                    FeedViewHelper.addAvatarRow(context, badges, requestManager, s.userBadgesLlay);// 加载用户徽章
                } else {
                    s.userBadgesLlay.setVisibility(View.GONE);
                }

                // The board image overrides the level background that bindLevelBadge set just
                // before this call.
                if (!EmptyUtils.isEmptyString(userBadgeBean.getBoard())) {
                    GlideUtils.loadWithLogging(requestManager, s.levelHolderIv, userBadgeBean.getBoard());
                }
            } else {
                s.userBadgesLlay.setVisibility(View.GONE);
                s.headerIvBg.setImageResource(R.drawable.nav_default_icon_bg);
                if (nightMode) {
                    s.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                } else {
                    s.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void trackFeedClick(int position, FeedListBean item) {
        // Eight property names pair positionally with eight values. feed_place is the 0-based row,
        // while ad events send position + 1. The row needs a non-null feed; a null author sends
        // an empty author_id.
        AnalyticsTracker.getInstance().trackEvent(context, "click_post",
                new String[]{"source_place", "tag_id", "feed_place", "type", "author_id", "source_id", "tags_id",
                        "family_tag_id"}, AppUtils.getSourcePlaceName(sourcePlace), String.valueOf(tagId), String.valueOf(position),
                String.valueOf(item.getFeed().getType()), item.getAuthor() != null ? String.valueOf(item.getAuthor().getId()) : "",
                item.getFeed().getSource_id(), item.getFeed().getRsTagsIds(), String.valueOf(familyTagId));
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Layouts inflated with a null parent drop their root layout attributes until RecyclerView
        // assigns default params; the post and TYPE_TT_AD layouts are inflated against the parent
        // instead.
        if (viewType == TYPE_DEFAULT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_normal_item_s, null);
            return new RDefaultViewHolder(itemView);
        } else if (viewType == TYPE_HEAD) {// 轮播
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_layout_tag, null);
            return new RHeadViewHolder(itemView);
        } else if (viewType == TYPE_TOP) {// 圈子信息
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seed_top_layout, null);
            return new TopViewHolder(itemView);
        } else if (viewType == TYPE_BIG) {// 大图资讯
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_big_item_s, null);
            return new RBigViewHolder(itemView);
        } else if (viewType == TYPE_BBS) {// 圈子流
            return new BBSVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_news_topic, parent, false));
        } else if (viewType == TYPE_AD) {// 广告
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_ad, null);
            return new AdVH(itemView);
        } else if (viewType == TYPE_TT_AD) {// 头条广告
            return new TTAdVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tt_ad, parent, false));
        } else if (viewType == TYPE_VIDEO) {// 视频
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_normal_item_s, null);
            return new RDefaultViewHolder(itemView);
        } else if (viewType == TYPE_RECOMMEND) {// 推荐话题内容
            // The recommendation row is built in code; its holder adds the header and the
            // horizontal card list.
            LinearLayout root = new LinearLayout(context);
            root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RsTagRecommendViewHolder(root);
        } else {// 话题专题
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_subject_item, null);
            return new RSubjectViewHolder(itemView);
        }
    }

    /**
     * Stores the top row's data, rebuilds the header rows and rebinds row 0, where the top row
     * sits when sourcePlace is 0.
     */
    public void setHotInfo(BBSInfoJson hotInfo) {
        this.hotInfo = hotInfo;
        refreshHeaderItems();
        notifyItemChanged(0);
    }

    /**
     * 刷新头部内容
     */
    private synchronized void refreshHeaderItems() {
        // Rebuilds the header rows at the front of items and recounts topCount. A placeholder with
        // style 1 is in the list, so it is removed before being re-added. The top row goes in only
        // when sourcePlace is 0, and the carousel row follows it, or comes first otherwise, only
        // when slides exist. Example: sourcePlace 0 with slides gives [top, carousel, feeds...]
        // and topCount 2.
        topCount = 0;
        if (topItem1.getStyle() == TYPE_HEAD)
            items.remove(0);
        if (sourcePlace == 0) {
            topItem1.setStyle(TYPE_HEAD);
            items.add(0, topItem1);
            topCount++;
        }

        if (sideItem.getStyle() == TYPE_HEAD) {
            items.remove(sourcePlace == 0 ? 1 : 0);
            sideItem.setStyle(0);
        }

        if (sideJson != null && !EmptyUtils.isEmptyList(sideJson.getSlides())) {
            sideItem.setStyle(TYPE_HEAD);
            items.add(sourcePlace == 0 ? 1 : 0, sideItem);
            topCount++;
        }
    }

    /**
     * refreshMode 1 clears rows and ad indexes and resets both placeholders to style 0, so
     * refreshHeaderItems adds headers to the empty list without removing anything; any other mode
     * appends.
     */
    public void setFeedData(FeedTagJson json, int refreshMode, List ads) {
        this.refreshMode = refreshMode;
        if (refreshMode == 1) {
            items.clear();
            adPositions.clear();
            topItem1.setStyle(0);// 顶部
            sideItem.setStyle(0);// 轮播或活动
            refreshHeaderItems();
        }

        if (json != null && !EmptyUtils.isEmptyList(json.getList())) {
            // With adMode above 0, type 31 entries are removed from the incoming list itself
            // before it is added.
            if (adMode > 0) {
                //屏蔽api广告
                Iterator<FeedListBean> iterator = json.getList().iterator();
                while (iterator.hasNext()) {
                    FeedListBean feedApiAdBean = iterator.next();
                    if (feedApiAdBean != null) {
                        if (feedApiAdBean.getFeed() != null && feedApiAdBean.getFeed().getType() == 31) {
                            iterator.remove();
                        }
                    }
                }
            }
            items.addAll(json.getList());
            // Otherwise ads from the given list are spliced in; insertAds notifies on its own and
            // a second full notify follows.
            if (adMode <= 0) {
                insertAds(ads);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Rebuilds the header rows with the new carousel data and rebinds row 1; when sourcePlace is
     * not 0 the carousel sits at row 0 instead.
     */
    public void setSideJson(FeedSideJson json) {
        this.sideJson = json;
        refreshHeaderItems();
        notifyItemChanged(1);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    /**
     * Swaps fresh ads into the existing ad slots before one full rebind; updateAds itself sends no
     * notify.
     */
    public void setNightModeAndUpdateAds(boolean nightMode, List ads) {
        this.nightMode = nightMode;
        updateAds(ads);
        notifyDataSetChanged();
    }

    public void setLowQuality(boolean lowQuality) {
        this.lowQuality = lowQuality;
        notifyDataSetChanged();
    }

    /**
     * Affects analytics fields and where header rows go on the next rebuild; tagIdText keeps the
     * constructor's tag.
     */
    public void setTrackInfo(int tagId, int sourcePlace, int familyTagId) {
        this.tagId = tagId;
        this.sourcePlace = sourcePlace;
        this.familyTagId = familyTagId;
    }

    /**
     * Rebinds rows but does not add or remove ad rows already present; the new mode takes effect
     * in the next setFeedData.
     */
    public void setAdMode(int adMode) {
        this.adMode = adMode;
        notifyDataSetChanged();
    }

    /**
     * 更新推荐话题的关注状态
     */
    public void updateAttentionViews(int[] positions, boolean attention) {
        // positions holds a row key and an index within that row's holder list, as found by
        // setAttention; the same pair is applied to both holder maps. Any exception, such as an
        // index past a list's end, is ignored.
        try {
            List<AdapterViewUtils.RsTagRecommendViewHolder> holders = recommendHoldersA.get(positions[0]);
            if (holders != null && holders.size() > 0) {
                holders.get(positions[1]).attentionTv
                        .setText(attention ? context.getText(R.string.has_attention)
                                : context.getText(R.string.attention));
                holders.get(positions[1]).getRsTagBean().setFollwed(attention);
            }
            List<AdapterViewUtils.RsTagRecommendViewHolder> holders1 = recommendHoldersB.get(positions[0]);
            if (holders1 != null && holders1.size() > 0) {
                holders1.get(positions[1]).attentionTv
                        .setText(attention ? context.getText(R.string.has_attention)
                                : context.getText(R.string.attention));
                holders1.get(positions[1]).getRsTagBean().setFollwed(attention);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records the follow state, then finds the first holder in recommendHoldersA showing this tag
     * id and updates its label. If none matches, positions stays at -1 and no view changes.
     */
    public void setAttention(int id, boolean attention) {
        int[] positions = {-1, -1};
        if (attentionIds == null) {
            attentionIds = new HashSet<>();
        }
        if (attention) {
            attentionIds.add(id);
        } else {
            attentionIds.remove(id);
        }
        for (Integer key : recommendHoldersA.keySet()) {
            List<AdapterViewUtils.RsTagRecommendViewHolder> holders = recommendHoldersA.get(key);
            boolean found = false;
            if (!EmptyUtils.isEmptyList(holders)) {
                for (int i = 0; i < holders.size(); i++) {
                    if (id == holders.get(i).getRsTagBean().getId()) {
                        positions[0] = key;
                        positions[1] = i;
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                break;
            }
        }
        if (positions[0] > -1) {
            updateAttentionViews(positions, attention);
        }
    }

    /**
     * 更新广告（替换），若无替换则移除预留位置
     */
    public void updateAds(List array) {
        // Reuses recorded ad slots for fresh ads. It iterates a snapshot of the keys but reads
        // each index from the live map, because shiftAdPositions may change indexes during the
        // loop. Indexes past the end are skipped, HashMap order decides which slot gets which ad,
        // and no notify is sent here.
        if (EmptyUtils.isEmptyList(items)) {
            return;
        }
        if (EmptyUtils.isEmptyList(array)) {
            return;
        }
        if (EmptyUtils.isEmptyMap(adPositions)) {
            return;
        }
        try {
            List adQueue = new ArrayList();
            adQueue.addAll(array);

            HashMap<Object, Integer> positions = new HashMap<>(adPositions);
            for (Object key : positions.keySet()) {
                Integer k = adPositions.get(key);
                if (k == null || k >= items.size()) {
                    continue;
                }
                int position = k;
                if (adQueue.size() > 0) {// 填充广告
                    Object object = adQueue.get(0);
                    ADFeedBean feedAdBean = new ADFeedBean();
                    if (object instanceof AdHolder) {
                        feedAdBean.setAdType(TYPE_AD);
                    }

                    if (feedAdBean.getAdType() != 0) {// 广告
                        feedAdBean.setAdData(object);
                        // Replacing keeps the row count, so nothing shifts; the map entry moves
                        // from the old ad object to the new one.
                        items.set(position, feedAdBean);

                        adPositions.remove(key);
                        adPositions.put(adQueue.get(0), position);
                        adQueue.remove(0);
                    } else {
                        // An object that gets no view type does not take the slot: the slot is
                        // removed, later ads shift down, and the object stays queued for the next
                        // slot.
                        items.remove(position);
                        adPositions.remove(key);
                        shiftAdPositions(position);
                    }
                } else {
                    // Once the fresh ads run out, each remaining slot is removed and later indexes
                    // shift. Example: slots at 8 and 38 with one fresh ad; one slot is replaced
                    // and the other removed, and if 8 is removed the one at 38 moves to 37.
                    items.remove(position);// 广告点位移除
                    adPositions.remove(key);
                    shiftAdPositions(position);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onItemsPrepared(int start, int end, int from, int to) {

    }

    public void setListener(FeedEventListener listener) {
        this.listener = listener;
    }

    public void onPageChanged(int count, int page) {

    }

    /**
     * Holder for big-image news rows; sizes are set at creation and setImageRatio adjusts the
     * image height on each bind.
     */
    public class RBigViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adFlagTv)
        public TextView adFlagTv;
        @Bind(R.id.ad_type_tv)
        public TextView adTypeTv;
        @Bind(R.id.art_type_tv)
        public TextView art_type_tv;
        @Bind(R.id.article_reply_logo)
        public ImageView articleReplyLogo;
        @Bind(R.id.article_img_one)
        public ImageView article_img_one;
        @Bind(R.id.article_img_three)
        public ImageView article_img_three;
        @Bind(R.id.article_img_two)
        public ImageView article_img_two;
        @Bind(R.id.article_recommend)
        public TextView article_recommend;
        @Bind(R.id.article_see_icon)
        public ImageView article_see_icon;
        @Bind(R.id.article_see_number)
        public TextView article_see_number;
        @Bind(R.id.article_up_time_iv)
        public ImageView article_up_time_iv;
        @Bind(R.id.article_up_time_tv)
        public TextView article_up_time_tv;
        @Bind(R.id.clazz_icon_iv)
        public ImageView clazzIconIv;
        @Bind(R.id.closeIv)
        public ImageView closeIv;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.dv2)
        public View dv2;
        @Bind(R.id.dv3)
        public View dv3;
        /**
         * Row and position from the latest bindAdExposure; the click handler reads them, so
         * bindAdExposure must run before any tap.
         */
        private FeedListBean boundItem;
        private int boundPosition;
        @Bind(R.id.feed_img)
        public ImageView feedImg;
        @Bind(R.id.feed_rl)
        public RelativeLayout feedRl;
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.likeIv)
        public ImageView likeIv;
        @Bind(R.id.likeTv)
        public TextView likeTv;
        @Bind(R.id.play_logo)
        public ImageView play_logo;
        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;
        @Bind(R.id.three_img_ll)
        public LinearLayout three_img_ll;
        @Bind(R.id.tv)
        public TextView tv;
        @Bind(R.id.user_reply_num)
        public TextView userReplyNum;
        public View itemRoot;
        /**
         * Width and height handed to image loads: the full image width, and the height last chosen
         * by setImageRatio.
         */
        public int[] imageSizes;
        /**
         * Size of each of the three small images: a third of the window minus 42 dp, at 13:20
         * height, which is 318 by 206 at 1080 px and density 3.
         */
        public int[] multiImageSizes;
        public int imageWidth;

        public RBigViewHolder(View view) {
            super(view);
            this.itemRoot = view;
            ButterKnife.bind(this, view);
            int windowWidth = ScreenUtils.getWindowWidth(context);
            imageSizes = new int[2];
            multiImageSizes = new int[2];
            // Image width is the window minus 36 dp, with a starting height of 19/34 of it: 972 by
            // 543 at 1080 px and density 3.
            imageWidth = windowWidth - ScreenUtils.dip2px(context, 36);
            imageSizes[1] = imageWidth * 19 / 34;
            RelativeLayout.LayoutParams layoutPara = new RelativeLayout.LayoutParams(imageWidth, imageSizes[1]);
            imageSizes[0] = imageWidth;
            feedImg.setLayoutParams(layoutPara);
            feedImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The play icon is a seventh of the window width, centred over the image with 15 dp
            // and 10 dp margins.
            int playIconWidth = windowWidth / 7;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(playIconWidth, playIconWidth);
            layoutParams.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 10));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            play_logo.setLayoutParams(layoutParams);
            multiImageSizes[0] = (windowWidth - ScreenUtils.dip2px(view.getContext(), 42)) / 3;
            multiImageSizes[1] = multiImageSizes[0] * 13 / 20;
            article_img_one.setLayoutParams(new LinearLayout.LayoutParams(multiImageSizes[0], multiImageSizes[1]));
            article_img_three.setLayoutParams(new LinearLayout.LayoutParams(multiImageSizes[0], multiImageSizes[1]));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(multiImageSizes[0], multiImageSizes[1]);
            layoutParams2.setMargins(ScreenUtils.dp2px(context, 3), 0, ScreenUtils.dp2px(context, 3), 0);
            article_img_two.setLayoutParams(layoutParams2);

            article_img_one.setScaleType(ImageView.ScaleType.CENTER_CROP);
            article_img_two.setScaleType(ImageView.ScaleType.CENTER_CROP);
            article_img_three.setScaleType(ImageView.ScaleType.CENTER_CROP);

            dv1.setVisibility(View.GONE);
            dv2.setVisibility(View.VISIBLE);
            dv3.setVisibility(View.GONE);

            // Row taps are throttled; the handler uses the fields stored at bind time.
            AppUtils.subscribeThrottledClick(feedRl, this::onRowClick);
        }

        /**
         * Marks the feed read, opens its URL, and sends either an ad click with a 1-based place
         * for type 31 rows or the regular click_post event.
         */
        private void onRowClick(Object o) throws Throwable {
            FeedViewHelper.setTextColors(nightMode, feedTitle);
            readRecords.markRead(boundItem.getFeed().getId(), tagIdText, System.currentTimeMillis());
            DeepLinkRouter.openUrlFromSource(context, boundItem.getFeed().getUrl(), "");
            if (boundItem.getFeed().getType() == 31) {
                AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_click",
                        new String[]{"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place"},
                        "app_news_feed_ad", String.valueOf(boundItem.getFeed().getId()),
                        String.valueOf(tagId),
                        AppUtils.getSourcePlaceName(sourcePlace)
                        , String.valueOf(boundPosition + 1));
            } else {
                trackFeedClick(boundPosition, boundItem);
            }
        }

        public void bindAdExposure(FeedListBean item, int position) {
            boundItem = item;
            boundPosition = position;
            if (item.getFeed().getType() == 31) {
                AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_show",
                        new String[]{"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place"},
                        "app_news_feed_ad",
                        String.valueOf(item.getFeed().getId()),
                        String.valueOf(tagId),
                        AppUtils.getSourcePlaceName(sourcePlace)
                        , String.valueOf(position + 1));
            }
        }

        /**
         * Colours follow night mode, and the title also follows read state.
         */
        public void applyTheme(boolean isRead) {
            FeedViewHelper.applyTextTheme(tag_layout, art_type_tv, nightMode);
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
                    feedTitle.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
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

        /**
         * Image height is 25/70 of the width for type 31 rows and 38/68 otherwise, with the width
         * set to MATCH_PARENT. At a 972 px width that is 347 or 543 px; imageSizes[1] is updated
         * to match for the loader.
         */
        public void setImageRatio(boolean isAD) {
            RelativeLayout.LayoutParams layoutPara = (RelativeLayout.LayoutParams) feedImg.getLayoutParams();
            layoutPara.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            if (isAD) {
                imageSizes[1] = imageWidth * 25 / 70;
            } else {
                imageSizes[1] = imageWidth * 38 / 68;
            }
            layoutPara.height = imageSizes[1];
            feedImg.setLayoutParams(layoutPara);
        }
    }

    /**
     * Holder for thumbnail news rows, also used for TYPE_VIDEO.
     */
    public class RDefaultViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adIconIv)
        public ImageView adIconIv;
        @Bind(R.id.adTitleTv)
        public TextView adTitleTv;
        @Bind(R.id.art_type_tv)
        public TextView artTypeTv;
        @Bind(R.id.article_bg_rl)
        public RelativeLayout articleBgRl;
        @Bind(R.id.article_replies)
        public TextView articleReplies;
        @Bind(R.id.article_reply_logo)
        public ImageView articleReplyLogo;
        @Bind(R.id.article_time)
        public TextView articleTime;
        @Bind(R.id.article_recommend)
        public TextView article_recommend;
        @Bind(R.id.article_time_icon)
        public ImageView article_time_icon;
        @Bind(R.id.article_time_tv)
        public TextView article_time_tv;
        private FeedListBean boundItem;
        private int boundPosition;
        @Bind(R.id.clazz_icon_iv)
        public ImageView clazzIconIv;
        @Bind(R.id.closeIv)
        public ImageView closeIv;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.feed_description)
        public TextView feedDescription;
        @Bind(R.id.feed_thumb)
        public CornerImageView feedThumb;
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.likeIv)
        public ImageView likeIv;
        @Bind(R.id.likeTv)
        public TextView likeTv;
        @Bind(R.id.list_feed_normal_rl)
        public LinearLayout list_feed_normal_rl;
        @Bind(R.id.play_img)
        public ImageView play_img;
        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;
        @Bind(R.id.tv)
        public TextView tv;
        public int[] thumbSizes;

        public RDefaultViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            articleTime.setVisibility(View.GONE);
            int windowWidth = ScreenUtils.getWindowWidth(context);
            adTitleTv.setVisibility(View.GONE);
            dv1.setVisibility(View.GONE);
            thumbSizes = new int[2];
            // The thumbnail is 8/25 of the window wide and two thirds of that tall: 345 by 230 at
            // 1080 px.
            thumbSizes[0] = windowWidth * 8 / 25;
            thumbSizes[1] = thumbSizes[0] * 2 / 3;
            RelativeLayout.LayoutParams thumbParamsNew = new RelativeLayout.LayoutParams(thumbSizes[0], thumbSizes[1]);
            feedThumb.setLayoutParams(thumbParamsNew);
            // The play icon is a twelfth of the window width, centred in its parent: 90 px at 1080
            // px.
            int playIconWidth = windowWidth / 12;
            RelativeLayout.LayoutParams playIconParams = new RelativeLayout.LayoutParams(playIconWidth, playIconWidth);
            playIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            play_img.setLayoutParams(playIconParams);

            AppUtils.subscribeThrottledClick(articleBgRl, this::onRowClick);
        }

        /**
         * Marks the row read, opens its URL and sends click_post with the position stored by bind.
         */
        private void onRowClick(Object o) throws Throwable {
            FeedViewHelper.setTextColors(nightMode, feedTitle);
            readRecords.markRead(boundItem.getFeed().getId(), tagIdText, System.currentTimeMillis());
            DeepLinkRouter.openUrlFromSource(context, boundItem.getFeed().getUrl(), "");
            trackFeedClick(boundPosition, boundItem);
        }

        public void bind(FeedListBean item, int position) {
            boundItem = item;
            boundPosition = position;
        }

        /**
         * Colours follow night mode and read state, and the close icon is set invisible each time.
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
                adTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                article_time_tv.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                articleReplies.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                likeTv.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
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
                adTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                likeTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            }
            closeIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Top info row with a background, a discussion count, up to three avatar heads and a strip of
     * shortcut chips. bindHot builds the chips only when data first arrives or night mode has
     * changed since the last build.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {

        private ImageView bgImage;
        private ImageView fourImage;
        private ImageView[] headImages = new ImageView[3];
        private TextView peopleTv;
        private TextView joinTv;
        private TextView joinRightTv;
        private RelativeLayout rootLayout;
        private RelativeLayout centerLayout;
        private LinearLayout tagsLayout;
        private HorizontalScrollView moreScrollView;
        private BBSInfoJson hotInfo;
        private View bgView;
        private boolean lastNightMode;

        public TopViewHolder(View view) {
            super(view);
            bgImage = view.findViewById(R.id.bg_iv);
            fourImage = view.findViewById(R.id.four_iv);
            bgView = view.findViewById(R.id.bg_v);
            peopleTv = view.findViewById(R.id.bbs_people_tv);
            joinTv = view.findViewById(R.id.join_discuss_tv);
            joinRightTv = view.findViewById(R.id.join_discuss_right_tv);
            moreScrollView = view.findViewById(R.id.more_scroll_view);
            rootLayout = view.findViewById(R.id.root_rl);
            tagsLayout = view.findViewById(R.id.tags_ll);
            centerLayout = view.findViewById(R.id.center_ll);

            headImages[0] = view.findViewById(R.id.three_iv);
            headImages[1] = view.findViewById(R.id.two_iv);
            headImages[2] = view.findViewById(R.id.one_iv);
            // Starts as the opposite of the current mode so the first bindHot with data builds the
            // chips.
            lastNightMode = !nightMode;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
            // Background band height is twice the status bar plus the toolbar height and 20 dp,
            // less 25 dp.
            layoutParams.height = (int) (ScreenUtils.getStatusBarHeight(context) * 2 +
                    ScreenUtils.dp2px(context, 0) +
                    context.getResources().getDimension(R.dimen.main_toolbar_height) +
                    context.getResources().getDimension(R.dimen.dp_20));
            layoutParams.height = layoutParams.height - ScreenUtils.dp2px(context, 25);
            bgView.setLayoutParams(layoutParams);
            // Posted because centerLayout has no height until it has been laid out; the image's
            // bottom margin then becomes half that height plus 5 dp.
            centerLayout.post(this::adjustBgMargin);

            centerLayout.setOnClickListener(this::onJoinClick);

        }

        /**
         * 居中位置
         */
        private void adjustBgMargin() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            layoutParams.bottomMargin = centerLayout.getHeight() / 2 + ScreenUtils.dp2px(context, 5);
            bgImage.setLayoutParams(layoutParams);
        }

        /**
         * Opens the discussion URL and sends the seed id; nothing happens until bindHot has stored
         * data with bbs_hot.
         */
        private void onJoinClick(View view) {
            if (hotInfo != null && hotInfo.getBbs_hot() != null) {
                DeepLinkRouter.openUrl(context, hotInfo.getBbs_hot().getUrl());
                AnalyticsTracker.getInstance().trackEventWithProps(context, "click_join_discussion",
                        new String[]{"tag_id"}, String.valueOf(seed.getId()));
            }
        }

        /**
         * 快捷内容
         */
        private void onShortcutClick(BBSShortCutsBean shortcutsBean, View view) {
            // The login flag comes from the shared preferences. The analytics entry name and URL
            // are taken from the seed, not from the tapped shortcut.
            app.card.preview2.DeepLinkRouter.handleInnerLink(context, shortcutsBean.getUrl(), prefs.getBoolean("user_login_state", false), shortcutsBean.getTitle());
            AnalyticsTracker.getInstance().trackEventWithProps(context, "click_quick_entry",
                    new String[]{"tag_id", "entry_name", "url"},
                    String.valueOf(seed.getId()), seed.getTitle(), seed.getUrl());
        }

        public void bindHot(BBSInfoJson hotInfo) {
            if (hotInfo == null) {
                moreScrollView.setVisibility(View.GONE);
                return;
            } else {
                moreScrollView.setVisibility(View.VISIBLE);
            }
            // Already built with the same night mode means a return here, even when the new
            // hotInfo differs from the stored one.
            if (this.hotInfo != null && lastNightMode == nightMode) {
                return;
            }
            lastNightMode = nightMode;
            this.hotInfo = hotInfo;
            if (!EmptyUtils.isEmptyList(this.hotInfo.getShort_cuts())) {
                moreScrollView.setVisibility(View.VISIBLE);
                tagsLayout.setVisibility(View.VISIBLE);
                tagsLayout.removeAllViews();

                for (BBSShortCutsBean shortcutsBean : this.hotInfo.getShort_cuts()) {
                    LinearLayout tagLayout = (LinearLayout) LayoutInflater.from(
                            context).inflate(R.layout.item_iv_and_tv_layout, null);
                    TextView tagTv = tagLayout.findViewById(R.id.subject_tag_tv);

                    if (!TextUtils.isEmpty(nightMode ? shortcutsBean.getNight_color() : shortcutsBean.getDay_color())) {
                        // The chip background is cast to GradientDrawable and mutated before its
                        // colour changes, so chips sharing the same drawable state keep their own
                        // colours. Text takes the full colour and the fill gets applyAlphaToColor
                        // with 0.15.
                        GradientDrawable gradientDrawable = (GradientDrawable) tagLayout.getBackground();
                        tagTv.setTextColor(Color.parseColor(nightMode ? shortcutsBean.getNight_color() : shortcutsBean.getDay_color()));
                        gradientDrawable.mutate();
                        gradientDrawable.setColor(AppUtils.applyAlphaToColor(0.15f, Color.parseColor(nightMode ? shortcutsBean.getNight_color() : shortcutsBean.getDay_color())));
                    }

                    ImageView tagIv = tagLayout.findViewById(R.id.icon_iv);
                    GlideUtils.loadCircleAvatarDefault(requestManager, tagIv, shortcutsBean.getDay_icon());
                    tagTv.setText(shortcutsBean.getTitle());
                    tagsLayout.addView(tagLayout);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagLayout.getLayoutParams();
                    layoutParams.rightMargin = ScreenUtils.dp2px(context, 10);
                    tagLayout.setLayoutParams(layoutParams);
                    tagLayout.setOnClickListener(v -> onShortcutClick(shortcutsBean, v));
                }
            } else {
                moreScrollView.setVisibility(View.GONE);
                tagsLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(this.hotInfo.getBbs_hot().getHeads())) {
                fourImage.setVisibility(View.VISIBLE);
                // Heads are backtick-separated URLs; up to three are shown, filling three_iv,
                // two_iv and one_iv in that order, and unused slots hide.
                String[] heads = this.hotInfo.getBbs_hot().getHeads().split("`");
                for (int i = 0; i < headImages.length; i++) {
                    if (i < heads.length) {
                        headImages[i].setVisibility(View.VISIBLE);
                        GlideUtils.loadCircleAvatarDefault(requestManager, headImages[i], heads[i]);
                    } else {
                        headImages[i].setVisibility(View.GONE);
                    }
                }
            } else {
                fourImage.setVisibility(View.GONE);
                for (ImageView i : headImages) {
                    i.setVisibility(View.GONE);
                }
            }
        }

        public void applyTheme() {
            if (nightMode) {
                centerLayout.setBackgroundResource(R.drawable.feed_top_night_bg);
                centerLayout.setPadding(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 16), ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 16));
                rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
                peopleTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                for (ImageView i : headImages) {
                    i.setBackgroundResource(R.drawable.solid_1e1e1e_circle);
                }
                fourImage.setBackgroundResource(R.drawable.solid_1e1e1e_circle);
            } else {
                centerLayout.setBackgroundResource(R.drawable.feed_top_bg);
                centerLayout.setPadding(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 16), ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 16));
                rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ff));
                peopleTv.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                for (ImageView i : headImages) {
                    i.setBackgroundResource(R.drawable.solid_white_circle);
                }
                fourImage.setBackgroundResource(R.drawable.solid_white_circle);
            }
        }
    }

    public class RHeadViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout dotLayout;
        private ViewPager viewPager;

        public RHeadViewHolder(View view) {
            super(view);
            viewPager = view.findViewById(R.id.viewPager);
            dotLayout = view.findViewById(R.id.dotLayout);
            // The pager is as wide as the window and 14/50 of it tall (302 px at 1080 px), with
            // side margins from the margin_normal_18 dimension.
            int width = ScreenUtils.getWindowWidth(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    width, (ScreenUtils.getWindowWidth(context) * 14 / 50));
            layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_normal_18);
            layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.margin_normal_18);
            viewPager.setLayoutParams(layoutParams);
        }

        public void applyBackground() {
            if (nightMode) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ff));
            }
        }
    }

    public class RSeedHeadViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.seeds_pos_change)
        public TextView seedSubscribe;
        @Bind(R.id.seeds_name)
        public TextView seedTitle;
        @Bind(R.id.seeds_img)
        public ImageView seedsImg;
        @Bind(R.id.seeds_info)
        public TextView seedsInfo;
        @Bind(R.id.seeds_rl)
        public RelativeLayout seedsRl;

        public RSeedHeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            int windowWidth = ScreenUtils.getWindowWidth(context);
            // The seed image is a square a seventh of the window wide, vertically centred, with 15
            // dp margins.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(windowWidth / 7, windowWidth / 7);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(
                    ScreenUtils.dip2px(context, 15),
                    ScreenUtils.dip2px(context, 15),
                    ScreenUtils.dip2px(context, 15),
                    ScreenUtils.dip2px(context, 15));
            seedsImg.setLayoutParams(layoutParams);

        }
    }

    public class RSubjectViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.dv)
        public View dv;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.recommend_number_article_tv)
        public TextView recommend_number_article_tv;
        @Bind(R.id.subject_info_tv)
        public TextView subjectInfoTv;
        @Bind(R.id.subject_iv)
        public ImageView subjectIv;
        @Bind(R.id.subject_title_tv)
        public TextView subjectTitleTv;

        public RSubjectViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            int windowWidth = ScreenUtils.getWindowWidth(context);
            // The subject image is full width and 57% of the window width tall; the 1 dp divider
            // is half the window wide, centred under the title.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, windowWidth * 57 / 100);
            RelativeLayout.LayoutParams layoutParamsLine = new RelativeLayout.LayoutParams(windowWidth / 2, ScreenUtils.dp2px(context, 1));
            subjectIv.setLayoutParams(layoutParams);
            layoutParamsLine.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsLine.addRule(RelativeLayout.BELOW, subjectTitleTv.getId());
            dv.setLayoutParams(layoutParamsLine);
        }
    }

    /**
     * Holder for post rows: text, single image, image grid, inline video, deck card and two-sided
     * vote. applyImageSize switches the single image between portrait, square and landscape sizes,
     * and sizeB mirrors the chosen size for image loads.
     */
    public class BBSVH extends RecyclerView.ViewHolder {
        @Bind(R.id.bbsDv)
        public View bbsDv;
        @Bind(R.id.bbsLlay)
        public LinearLayout bbsLay;
        @Bind(R.id.art_type_tv)
        public TextView bbsRsTagTitleTv;
        @Bind(R.id.bbsTitleRecommendTv)
        public TextView bbsTitleRecommendTv;
        @Bind(R.id.bgIv)
        public ImageView bgIv;
        @Bind(R.id.bluePercentBgTv)
        public TextView bluePercentBgTv;
        @Bind(R.id.bluePercentTv)
        public TextView bluePercentTv;
        @Bind(R.id.blueRlay)
        public RelativeLayout blueRlay;
        @Bind(R.id.blueTv)
        public TextView blueTv;
        @Bind(2131297230)
        public ImageView centerIv;
        @Bind(R.id.closeIv)
        public ImageView closeIv;
        @Bind(R.id.commonTv)
        public TextView commonTv;
        @Bind(R.id.contentLlay)
        public LinearLayout contentLlay;
        @Bind(R.id.deckNameTv)
        public TextView deckNameTv;
        @Bind(R.id.deckRlay)
        public RelativeLayout deckRlay;
        @Bind(R.id.dustTv)
        public TextView dustTv;//进度、粉尘
        @Bind(R.id.eNameTv)
        public TextView eNameTv;
        @Bind(R.id.epicTv)
        public TextView epicTv;
        @Bind(R.id.goDetailsTv)
        public TextView goDetailsTv;
        @Bind(R.id.goTv)
        public TextView goTv;
        @Bind(R.id.gwentIv)
        public ImageView gwentIv;
        @Bind(R.id.user_icon)
        public CircleImageView headerIv;
        @Bind(R.id.user_icon_bg)
        public CircleImageView headerIvBg;
        @Bind(R.id.heroLlay)
        public LinearLayout heroLlay;
        @Bind(R.id.hot_review_content_tv)
        public TextView hotReviewContentTv;
        @Bind(R.id.hot_review_images_ll)
        public LinearLayout hotReviewImagesLl;
        @Bind(R.id.hotReviewLl)
        public RelativeLayout hotReviewLl;
        @Bind(R.id.hot_user_name_tv)
        public TextView hotUserNameTv;
        @Bind(R.id.hundredIvLlay)
        public LinearLayout hundredIvLlay;
        @Bind(R.id.hundredRlay)
        public RelativeLayout hundredRlay;
        @Bind(R.id.hundredUserRlay)
        public RelativeLayout hundredUserRlay;
        @Bind(R.id.ivTopic)
        public ImageView ivTopic;
        @Bind(R.id.leftIv)
        public ImageView leftIv;
        @Bind(R.id.legendTv)
        public TextView legendTv;
        @Bind(R.id.levelHolderIv)
        public ImageView levelHolderIv;
        @Bind(R.id.likeIv)
        public ImageView likeIv;
        @Bind(R.id.likeTv)
        public TextView likeTv;
        @Bind(R.id.line)
        public View line;
        @Bind(R.id.lorNameTv)
        public TextView lorNameTv;
        @Bind(R.id.lorParentRlay)
        public RelativeLayout lorParentRlay;
        @Bind(R.id.lorTimeTv)
        public TextView lorTimeTv;
        @Bind(R.id.magicLlay)
        public LinearLayout magicLlay;
        @Bind(R.id.more_iv)
        public ImageView more_iv;
        @Bind(R.id.nameTv)
        public TextView nameTv;//题目
        @Bind(R.id.hot_review_icon)
        public ImageView originalIv;
        @Bind(R.id.parentRlay)
        public RelativeLayout parentRlay;
        @Bind(R.id.parentViewRlay) // 牌组父部局
        public RelativeLayout parentViewRlay;
        @Bind(R.id.rareTv)
        public TextView rareTv;
        @Bind(R.id.redPercentBgTv)
        public TextView redPercentBgTv;
        @Bind(R.id.redPercentTv)
        public TextView redPercentTv;
        @Bind(R.id.redRlay)
        public RelativeLayout redRlay;
        @Bind(R.id.redTv)
        public TextView redTv;
        @Bind(R.id.regionLlay)
        public LinearLayout regionLlay;
        @Bind(R.id.regionRlay)
        public RelativeLayout regionRlay;
        @Bind(R.id.remindTv)
        public TextView remindTv;
        @Bind(R.id.reply_iv)
        public ImageView replyIv;
        @Bind(R.id.rightIv)
        public ImageView rightIv;
        @Bind(R.id.rlNewsTopicParent)
        public LinearLayout rlNewsTopicParent;
        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;   // 标签
        @Bind(R.id.topicIvLl)
        public LinearLayout threeImgRl;
        @Bind(R.id.timeTv1)
        public TextView timeTv;
        @Bind(R.id.titleTv)
        public TextView titleTv;
        @Bind(R.id.topicInfoRl)
        public RelativeLayout topicInfoRl;
        @Bind(R.id.tvCommentNum)
        public TextView tvCommentNum;
        @Bind(R.id.tvContent)
        public TextView tvContent;
        @Bind(R.id.unLikeIv)
        public ImageView unLikeIv;
        @Bind(R.id.unLikeTv)
        public TextView unLikeTv;
        @Bind(R.id.user_bage_ll)
        public LinearLayout userBadgesLlay;
        @Bind(R.id.user_level)
        public TextView userLevelTv;
        @Bind(R.id.user_name)
        public TextView userNameTv;
        @Bind(R.id.userRlay)
        public RelativeLayout userRlay;
        @Bind(R.id.videoCardView)
        public CardView videoCardView;
        @Bind(R.id.videoView)
        public FrameLayout videoView;
        @Bind(R.id.dv0)
        public View viewLine;
        @Bind(R.id.voteBlueIv)
        public ImageView voteBlueIv;
        @Bind(R.id.voteRedIv)
        public ImageView voteRedIv;
        @Bind(R.id.voteRlay)
        public RelativeLayout voteRlay;
        @Bind(R.id.webBbsIv)
        public ImageView webBbsIv;
        @Bind(R.id.webBbsRl)
        public RelativeLayout webBbsRl;
        @Bind(R.id.webBbsTv)
        public TextView webBbsTv;
        public int[] sizeA;
        /**
         * Width and height of the single topic image as last set, passed as the load size.
         */
        public int[] sizeB;
        private int maxImageHeight;
        private int midImageHeight;
        private int smallImageSize;
        private LinearLayout.LayoutParams topicImageParams;
        public Target<Drawable> imageTarget;

        public BBSVH(View itemRoot) {
            super(itemRoot);
            ButterKnife.bind(this, itemRoot);
            sizeA = new int[2];
            sizeB = new int[2];

            // Grid tiles are a third of the screen minus 36 dp and 13:20 tall: 324 by 210 at 1080
            // px and density 3.
            int windowWidth = screenWidth - ScreenUtils.dip2px(itemRoot.getContext(), 36);
            int size = windowWidth / 3;
            int sizeThree = size * 13 / 20;

            leftIv.setLayoutParams(new LinearLayout.LayoutParams(size, sizeThree));
            rightIv.setLayoutParams(new LinearLayout.LayoutParams(size, sizeThree));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, sizeThree);
            layoutParams.setMargins(ScreenUtils.dp2px(itemRoot.getContext(), 3), 0, ScreenUtils.dp2px(itemRoot.getContext(), 3), 0);
            centerIv.setLayoutParams(layoutParams);

            hundredUserRlay.setVisibility(View.GONE);
            more_iv.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A negative 10 dp bottom margin pulls the content below the deck area up.
            layoutParams2.setMargins(0, 0, 0, ScreenUtils.dp2px(itemRoot.getContext(), -10));
            parentViewRlay.setLayoutParams(layoutParams2);

            // Single-image sizes: landscape height (screen - 30 dp) × 19/34, portrait height
            // screen × 37/75, and the small side screen × 23/75. At 1080 px and density 3 that is
            // 553, 532 and 331 px.
            if (maxImageHeight == 0) {
                maxImageHeight = (screenWidth - ScreenUtils.dp2px(context, 30)) * 19 / 34;
            }
            if (midImageHeight == 0) {
                midImageHeight = screenWidth * 37 / 75;
            }
            if (smallImageSize == 0) {
                smallImageSize = screenWidth * 23 / 75;
            }
            // Starts at the landscape size: full width minus 36 dp by the landscape height.
            sizeB[0] = (screenWidth - ScreenUtils.dp2px(context, 36));
            topicImageParams = (LinearLayout.LayoutParams) ivTopic.getLayoutParams();
            topicImageParams.height = sizeB[1] = maxImageHeight;
            ivTopic.setLayoutParams(topicImageParams);

            LinearLayout.LayoutParams layoutParamsNew = (LinearLayout.LayoutParams) webBbsRl.getLayoutParams();
            // The web link block takes the same height as a landscape image.
            layoutParamsNew.height = maxImageHeight;
            webBbsRl.setLayoutParams(layoutParamsNew);

            // Used when the URL gives no size: the loaded drawable's own size picks the layout,
            // GIFs are started, and a failed load hides the image.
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

        /**
         * Taller than wide gives the small width with the portrait height; square gives small by
         * small; wider gives full width with the landscape height. Example at 1080 px: an 800 by
         * 1200 image gets 331 by 532.
         */
        private void applyImageSize(int width, int height) {
            if (height > width) {
                topicImageParams.height = sizeB[1] = midImageHeight;
                topicImageParams.width = sizeB[0] = smallImageSize;
                ivTopic.setLayoutParams(topicImageParams);
            } else if (height == width) {
                topicImageParams.height = sizeB[1] = smallImageSize;
                topicImageParams.width = sizeB[0] = smallImageSize;
                ivTopic.setLayoutParams(topicImageParams);
            } else {
                topicImageParams.height = sizeB[1] = maxImageHeight;
                sizeB[0] = (screenWidth - ScreenUtils.dp2px(context, 36));
                topicImageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ivTopic.setLayoutParams(topicImageParams);
            }
        }

        /**
         * Night mode sets its colours and returns early; the day colours follow below.
         */
        public void applyTheme(boolean read) {
            FeedViewHelper.applyTextTheme(tag_layout, bbsRsTagTitleTv, nightMode);
            if (nightMode) {
                if (read) {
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
                replyIv.setImageResource(R.mipmap.replay_comment_night_flow_icon);
                redRlay.setBackgroundResource(R.drawable.vote_red_bg_n);
                blueRlay.setBackgroundResource(R.drawable.vote_blue_bg_n);

                line.setBackgroundColor(ContextCompat.getColor(context, R.color.color_272727));

                lorParentRlay.setBackgroundResource(R.drawable.bg_1a_r6);
                regionRlay.setBackgroundResource(R.drawable.bg_302f2c_lay_list_r6);
                return;
            }
            if (read) {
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
            replyIv.setImageResource(R.mipmap.replay_comment_icon);
            redRlay.setBackgroundResource(R.drawable.vote_red_bg);
            blueRlay.setBackgroundResource(R.drawable.vote_blue_bg);

            line.setBackgroundColor(ContextCompat.getColor(context, R.color.color_fafafa));

            lorParentRlay.setBackgroundResource(R.drawable.bg_f0eadc_stroke_6);
            regionRlay.setBackgroundResource(R.drawable.bg_f3efe6_lay_list_r6);
        }
    }

    public class CListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.child_item_ll)
        public LinearLayout childItemLl;
        @Bind(R.id.img)
        public ImageView img;
        @Bind(R.id.txt)
        public TextView txt;

        public CListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Five items fit across the window minus 22 dp; each image is half an item wide with
            // quarter-item side margins. At 1080 px and density 3: items 202 px, images 101 px,
            // margins 50 px.
            int page_width = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 22);
            int childWidth = page_width / 5;
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.weight = 1;
            childItemLl.setLayoutParams(layoutParam);

            LinearLayout.LayoutParams imgLayoutParam = new LinearLayout.LayoutParams(childWidth / 2, childWidth / 2);
            imgLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            imgLayoutParam.setMargins(childWidth / 4, ScreenUtils.dp2px(context, 7), childWidth / 4, 0);
            img.setLayoutParams(imgLayoutParam);
            LinearLayout.LayoutParams txtLayoutParam = (LinearLayout.LayoutParams) txt.getLayoutParams();
            txtLayoutParam.setMargins(0, ScreenUtils.dp2px(context, 10), 0, ScreenUtils.dp2px(context, 4));
            txt.setLayoutParams(txtLayoutParam);
            txt.setMaxLines(1);
            txt.setTextSize(12f);
            txt.setMinLines(1);
            // Only the night title colour is set; day mode keeps the layout's colour.
            if (nightMode) {
                txt.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }
    }

    public class RsTagRecommendViewHolder extends RecyclerView.ViewHolder {
        private HorizontalScrollView scrollView;
        private LinearLayout cardsLayout;

        private LinearLayout root;
        private TextView recommendAllTv;
        private ImageView arrowIv;
        private TextView recommendTitleTv;

        /**
         * Builds the row in code: a vertical root on a light background, the inflated header with
         * title and see-all button, then a horizontal scroll row with 6 dp side padding for the
         * cards.
         */
        public RsTagRecommendViewHolder(View v) {
            super(v);
            root = (LinearLayout) v;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(ContextCompat.getColor(context, R.color.color_fafafa));
            View headerView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_top, null);
            recommendTitleTv = (TextView) headerView.findViewById(R.id.recommendTv);
            arrowIv = (ImageView) headerView.findViewById(R.id.right_arrow_iv);
            recommendAllTv = (TextView) headerView.findViewById(R.id.recommendAllTv);
            recommendAllTv.setOnClickListener(this::onMoreClick);
            recommendTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(headerView);

            scrollView = new HorizontalScrollView(context);
            root.addView(scrollView);

            cardsLayout = new LinearLayout(context);
            cardsLayout.setOrientation(LinearLayout.HORIZONTAL);
            cardsLayout.setPadding(ScreenUtils.dp2px(context, 6), 0, ScreenUtils.dp2px(context, 6), 0);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(cardsLayout);
        }

        /**
         * See-all opens the channel screen and then notifies the listener.
         */
        private void onMoreClick(View view) {
            ChannelActivity.start(context);
            if (listener != null) {
                listener.onMoreClicked();
            }
        }
    }

    /**
     * Holder for third-party ad rows; adParent receives the ad's own view and dv0 is a divider
     * themed on bind.
     */
    public class AdVH extends RecyclerView.ViewHolder {

        @Bind(R.id.express_ad_container)
        public ViewGroup adParent;

        @Bind(R.id.dv0)
        public View dv0;

        public AdVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
