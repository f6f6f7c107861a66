/*
 * Drives a RecyclerView community feed whose rows all live in one list, `items`, of
 * RsFeedRecommendListBean. getItemViewType picks each row's view from the bean: style 1 is the
 * shared headerItem, which binds the pinned posts, sort bar and followed tags; style 2 is the
 * shared topItem carousel; an ADRecommendBean uses its own ad type; anything else is a post row.
 * setItems, setTopPostJson and setSideJson put the header and carousel beans at the front of the
 * list, and insertAds splices ad beans in about every 30 rows, storing their indices in
 * adPositions so removeAd can find them later. MessageHandler runs on the adapter's thread: it
 * advances the carousel every few seconds and applies video sizes read on a worker thread. Taps on
 * post rows go through handleClick, which opens the post URL, records the read in LocalDataStore
 * and sends an analytics event.
 */
package com.evvirel.iplaymtg.news.adapter;

import com.evvirel.iplaymtg.config.Config;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSSimpleBean;
import com.evvirel.iplaymtg.bbs.bean.BBSSimplePostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSTopPostJson;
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
import com.evvirel.iplaymtg.news.bean.ADRecommendBean;
import com.evvirel.iplaymtg.news.bean.FeedSideBean;
import com.evvirel.iplaymtg.news.bean.FeedSideJson;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendBean;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendListBean;
import com.evvirel.iplaymtg.news.bean.RsTagClazzBean;
import com.evvirel.iplaymtg.news.bean.RsTagListBean;
import com.evvirel.iplaymtg.news.bean.RstagTitlesBean;
import com.evvirel.iplaymtg.news.bean.UserBadgeBean;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.JzVideoView;
import com.evvirel.iplaymtg.view.ViewPagerTransformer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cn.jzvd.JZDataSource;

import app.card.preview2.CardStrings;
import app.photo.adapter.BBSRecommendConsumer;
import app.util3.StringUtils;
import app.util3.EmptyUtils;
import app.util3.NetworkUtils;
import app.util3.DateUtils;
import app.util3.FeedViewHelper;
import app.util3.AnalyticsTracker;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.JsonUtils;
import app.util3.DeepLinkRouter;
import app.database.LocalDataStore;
import ad.utils.AdHolder;
import ad.utils.AdManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BBSRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType. An ADRecommendBean reports its own getAdType()
     * as the view type, so an ad bean whose type stays 0 would become TYPE_EMPTY, a zero-height
     * placeholder. insertAds skips any bean left at type 0, so only TYPE_AD beans reach the list
     * through that path.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_TOP = 2;
    private static final int TYPE_RESERVED_4 = 4;
    private static final int TYPE_RESERVED_5 = 5;
    private static final int TYPE_AD = 6;
    private static final int TYPE_HEAD = 7;
    /**
     * Followed tags drawn by TopVH.bindFollowTags. When it is null or has no tags, the horizontal
     * tag strip is hidden.
     */
    private RsTagClazzBean tagClazz;
    private boolean tagClazzSelected;
    private int unusedCount;
    private int sourcePlace;
    private int familyTagId;
    /**
     * Pinned posts shown in the header row. It is replaced only by a non-null argument to
     * setTopPostJson, so a null call keeps the previous posts.
     */
    private BBSTopPostJson topPostJson;
    /**
     * Carousel source for the head row. It is read again on every head bind, so a new value takes
     * effect on the next bind.
     */
    private FeedSideJson sideJson;
    /**
     * Backing list for every row, including the header and carousel beans and the inserted ad
     * beans. All positions in adPositions, headerPosition and the notify calls refer to indices in
     * this list.
     */
    private List<RsFeedRecommendListBean> items = new ArrayList<>();
    private Context context;
    private RequestManager glide;
    private FeedActionListener listener;
    /**
     * userId comes from preferences once, in the constructor, and is 0 when absent; it keys read
     * history and analytics. tagId stays -1 until setTagId and is sent only in analytics events.
     */
    private int userId, tagId = -1;
    /**
     * Read-history store. The constructor opens its database before any bind, because bind calls
     * isPostRead and clicks call markRead.
     */
    private LocalDataStore readHistory;
    private int screenWidth;
    private Gson gson;
    private boolean showImages = true;
    /**
     * The single bean that stands for the header row. Style 1 serves both as the view type and as
     * the flag that it is already in items; setItems with refresh resets it to 0 so addHeaderItem
     * puts it back at the top.
     */
    private RsFeedRecommendListBean headerItem;
    /**
     * The single bean that stands for the carousel row. insertTopItem gives it style 2 and keeps
     * it at index 0. A refresh clears it out of items along with everything else.
     */
    private RsFeedRecommendListBean topItem;
    private SharedPreferences prefs;
    /**
     * When above 0, setItems drops posts of type 31 from incoming pages and inserts no ads.
     * Changing it through setMode affects only later pages.
     */
    private int mode;
    /**
     * Maps each ad object, compared by identity in removeAd, to its current index in items.
     * insertAds and each ad bind write it, and decrementAdPositions shifts it after a removal.
     * insertAds also reads its highest value to know where the last ad sits.
     */
    private HashMap<Object, Integer> adPositions = new HashMap<>();
    private boolean hideTopicBar;
    private String sortType;
    private boolean nightMode;
    /**
     * Slides from the last head bind. onViewAttachedToWindow reads it to decide whether a
     * reattached carousel has more than one slide and should tick again.
     */
    private List<FeedSideBean> feedSideBeans;
    /**
     * Number of pinned posts shown while the header is collapsed. Expanding adds the rest, and
     * collapsing removes everything after this count.
     */
    private int topVisibleCount = 2;
    /**
     * Gap between carousel page advances. The first tick after a head bind waits 10 s instead.
     */
    private final long delayMillis = 5000;
    /**
     * Message code for carousel ticks. MessageHandler treats code 1 as video size data, so the two
     * must stay different.
     */
    private final int handlerWhat = 3;
    private int coverRadius;
    /**
     * Expanded state of the pinned list, kept on the adapter rather than the holder, so a rebind
     * or a recycled TopVH rebuilds the list in the same state.
     */
    private boolean topExpanded = false;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * adapter. Carousel ticks and video size messages sent from the worker thread therefore run on
     * that thread.
     */
    private MessageHandler handler = new MessageHandler(this);

    /**
     * Holds the adapter only weakly, so delayed carousel ticks still in the queue don't keep it
     * alive. A message that arrives after the adapter is gone is dropped.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<BBSRecommendAdapter> listRef;

        public MessageHandler(BBSRecommendAdapter list) {
            listRef = new WeakReference<>(list);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listRef == null)
                return;
            final BBSRecommendAdapter list = listRef.get();
            if (list == null)
                return;

            // Each carousel tick moves the pager one page forward and posts the next tick. This
            // loop runs until removeMessages(handlerWhat) is called when the head row is bound
            // again, or until the head row is no longer attached to a window.
            if (msg.what == list.handlerWhat) {
                //说明为定时器消息
                if (msg.obj instanceof RHeadViewHolder) {
                    RHeadViewHolder holder = (RHeadViewHolder) msg.obj;
                    // A head view that is detached from its window stops the loop here, because no
                    // next tick is posted. onViewAttachedToWindow starts it again when the row
                    // comes back.
                    if (holder.itemView.getWindowToken() == null)
                        return;
                    // The index only goes up and is never wrapped here. With 4 slides the pager
                    // starts at page 200, and the ticks then visit 201, 202 and so on.
                    int currentItem = holder.pager.getCurrentItem();
                    int nextItem = currentItem + 1;
                    holder.pager.setCurrentItem(nextItem);
                    // A fresh Message is obtained because the Looper recycles msg once
                    // handleMessage returns, so msg can't be queued again. The holder is carried
                    // forward as obj so the next tick advances the same pager.
                    Message msg2 = Message.obtain();
                    msg2.what = list.handlerWhat;
                    msg2.obj = msg.obj;
                    list.handler.sendMessageDelayed(msg2, list.delayMillis);
                }
            } else if (msg.what == 1) {
                // Applies sizes that bindTopicContent read from the video file on a worker thread.
                // The layout params are changed here because this runs on the handler's thread,
                // not the worker thread.
                if (msg.obj instanceof VideoFrameInfo) {
                    VideoFrameInfo info = (VideoFrameInfo) msg.obj;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) info.holder.videoView.getLayoutParams();
                    // Videos wider than tall keep the cover height with wrap-content width.
                    // Portrait and square videos get landscapeWidth by portraitHeight; on a 1080
                    // px screen that is 360 by 561. Their first child also hides its seek bar, and
                    // if that child is not a JzVideoView the ClassCastException is printed and the
                    // size still applies.
                    if (info.videoWidth > info.videoHeight) {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.height = info.holder.coverHeight;
                    } else {
                        params.width = info.holder.landscapeWidth;
                        params.height = info.holder.portraitHeight;
                        try {
                            JzVideoView videoView = (JzVideoView) info.holder.videoView.getChildAt(0);
                            videoView.setSeekBarHidden(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    info.holder.videoView.setLayoutParams(params);
                }

            }
        }
    }

    /**
     * Reads the screen width, the 6 dp cover radius in pixels and the stored userId once, so later
     * screen or login changes are not seen by this adapter. The sort type starts as "hot", which
     * selects the hottest-topic label in TopVH.bindTop.
     */
    public BBSRecommendAdapter(Context context, RequestManager glide, boolean nightMode, boolean showImages, boolean hideTopicBar, int mode, FeedActionListener listener) {
        this.context = context;
        coverRadius = ScreenUtils.dp2px(context, 6);
        this.showImages = showImages;
        this.listener = listener;
        this.nightMode = nightMode;
        this.glide = glide;
        this.mode = mode;
        this.hideTopicBar = hideTopicBar;
        readHistory = LocalDataStore.getInstance();
        readHistory.openDatabase();
        gson = new Gson();
        headerItem = new RsFeedRecommendListBean();
        topItem = new RsFeedRecommendListBean();
        screenWidth = ScreenUtils.getWindowWidth(context);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        userId = prefs.getInt("userId", 0);
        sortType = "hot";
    }

    /**
     * Holder for TYPE_EMPTY rows, which onCreateViewHolder builds as a bare view with zero height.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private View view;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    /**
     * Style is checked before the ad test, so a bean with style 1 or 2 is always the header or
     * carousel row, even if it is an ADRecommendBean. Every entry must be non-null, since getStyle
     * is called without a check.
     */
    @Override
    public int getItemViewType(int position) {
        RsFeedRecommendListBean listBean = items.get(position);
        if (listBean.getStyle() == 1) {
            return TYPE_TOP;
        }
        if (listBean.getStyle() == 2) {
            return TYPE_HEAD;
        }
        if (listBean instanceof ADRecommendBean) {
            return ((ADRecommendBean) listBean).getAdType();
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids are just positions, so a row's id changes whenever rows are inserted or removed above
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A head row that comes back into view restarts its carousel ticks when none are pending.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The hasMessages check keeps at most one tick chain pending, since the head bind can also
        // schedule one. With zero or one slide no chain starts.
        if (holder instanceof RHeadViewHolder && feedSideBeans != null && feedSideBeans.size() > 1 && !handler.hasMessages(handlerWhat)) {
            handler.sendMessageDelayed(handler.obtainMessage(handlerWhat, holder), delayMillis);
        }
    }

    /**
     * An empty list or a position past the end is ignored. Stored ad positions are not shifted
     * here.
     */
    public void removeItem(int position) {
        if (EmptyUtils.isEmptyList(items))
            return;
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Scans adPositions for the exact ad object, by reference, to get its stored index. Nothing
     * happens when the ad is not found. The entry is removed before decrementAdPositions runs, so
     * only the other ads are shifted. Any exception, such as a stored index that no longer fits
     * items, is printed and ends the call.
     */
    public void removeAd(Object adView) {
        int position = -1;
        try {
            for (Object key : adPositions.keySet()) {
                if (key == adView) {
                    position = adPositions.get(key).intValue();
                    break;
                }
            }
            if (position < 0) {
                return;
            }
            items.remove(position);
            adPositions.remove(adView);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, items.size());
            decrementAdPositions(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shift the stored ad positions after an item at the given position was removed
    private void decrementAdPositions(int position) {
        if (adPositions.size() > 0) {
            // The loop walks a snapshot, so the puts below never write into the map being
            // iterated.
            HashMap<Object, Integer> copy = new HashMap<>(adPositions);
            for (Object key : copy.keySet()) {
                Integer value = copy.get(key);
                if (value != null) {
                    int adPosition = value;
                    // Entries at index 0 are left alone. Every other entry at or after the removed
                    // index moves up one slot. For example, removing the ad at index 10 with ads
                    // at 10 and 40 leaves the other at 39.
                    if (adPosition > 0 && adPosition >= position) {
                        adPosition--;
                        adPositions.put(key, adPosition);
                    }
                }
            }
        }
    }

    public void onItemsChanged(int oldSize, int newSize) {
        if (EmptyUtils.isEmptyList(items)) {
        }
    }

    /**
     * Rebinds only post rows of type 14, which bindTopicContent shows as inline video. Rows with a
     * null bean or null post are skipped. The loop calls getItemViewType for every index, so ad
     * and header rows are also checked and passed over.
     */
    public void refreshVideoItems() {
        if (EmptyUtils.isEmptyList(items))
            return;
        for (int i = 0; i < items.size(); i++) {
            if (getItemViewType(i) == TYPE_ITEM) {
                if (items.get(i) == null || items.get(i).getPost() == null)
                    continue;
                if (items.get(i).getPost().getType() == 14) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Used only as a property in analytics events. No row is rebound.
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * Read only by setItems, so rows already in the list keep their filtering and ads.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void invokeLayoutChanged(int left, int top, int right, int bottom) {
    }

    /**
     * Rebinds only the header row, which holds the sort bar.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
        notifyItemChanged(headerPosition());
    }

    public void addAds(List list) {
        insertAds(list);
    }


    /**
     * The tags are drawn in the header row by TopVH.bindFollowTags, so rebinding that one row is
     * enough.
     */
    public void setTagClazz(RsTagClazzBean tagClazz) {
        this.tagClazz = tagClazz;
        notifyItemChanged(headerPosition());
    }

    /**
     * insertTopItem moves the carousel bean to index 0, so every other row shifts by one, which is
     * why the whole list is refreshed.
     */
    public void setSideJson(FeedSideJson sideJson) {
        this.sideJson = sideJson;
        insertTopItem();
        notifyDataSetChanged();
    }

    /**
     * addHeaderItem inserts the header at index 0 only if it is missing. If the carousel was
     * already first, it then moves to index 1, and headerPosition still reports 0 because index 0
     * is no longer topItem.
     */
    public void setTopPostJson(BBSTopPostJson topPostJson) {
        if (topPostJson == null) {
            return;
        }
        this.topPostJson = topPostJson;
        addHeaderItem();
        notifyItemChanged(headerPosition());
    }

    /**
     * Every holder reads nightMode during bind, so a full refresh is needed to recolor the rows
     * already on screen.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    public void setNightModeWithList(boolean nightMode, List nightList) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    /**
     * Both values only appear in analytics: sourcePlace becomes the place name in post and ad
     * events, and familyTagId goes into click_post.
     */
    public void setSourceInfo(int sourcePlace, int familyTagId) {
        this.sourcePlace = sourcePlace;
        this.familyTagId = familyTagId;
    }

    /**
     * Image loaders receive WiFi state OR this flag, so images still load on WiFi when it is
     * false.
     */
    public void setShowImages(boolean showImages) {
        this.showImages = showImages;
        notifyDataSetChanged();
    }

    /**
     * A null or empty page is ignored, even when refresh is 1, so the previous rows stay. refresh
     * 1 clears items, ad positions and the carousel bean, then puts the header back at index 0.
     * setSideJson must be called again to restore the carousel.
     */
    public void setItems(List<RsFeedRecommendListBean> list, int refresh, List ads) {
        if (EmptyUtils.isEmptyList(list)) {
            return;
        }
        if (refresh == 1) {
            items.clear();
            adPositions.clear();
            headerItem.setStyle(0);
            addHeaderItem();
        }

        // In positive modes, posts of type 31 are removed from the caller's list itself through
        // its iterator, so the caller sees the shorter list afterward.
        if (mode > 0) {
            Iterator<RsFeedRecommendListBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                RsFeedRecommendListBean listBean = iterator.next();
                if (listBean != null && listBean.getPost() != null && listBean.getPost().getType() == 31) {
                    iterator.remove();
                }
            }
        }

        items.addAll(list);
        // Ads are drawn from the caller's ads list, and insertAds removes each ad it places from
        // that list.
        if (mode <= 0)
            insertAds(ads);
        notifyDataSetChanged();
    }

    private void addHeaderItem() {
        // Style 1 means the header is already in items, so repeated calls never add it twice.
        if (headerItem.getStyle() != 1) {
            headerItem.setStyle(1);
            items.add(0, headerItem);
        }
    }

    /**
     * The header row follows the carousel row when the carousel is first.
     */
    private int headerPosition() {
        return !items.isEmpty() && items.get(0) == topItem ? 1 : 0;
    }

    /**
     * Removing first keeps a single copy of the carousel bean and moves it to the top even when it
     * was already further down.
     */
    private synchronized void insertTopItem() {
        items.remove(topItem);
        topItem.setStyle(2);
        items.add(0, topItem);
    }

    /**
     * Builds a post row of type 11 from the new post, so it binds through the normal post path
     * with the given author. Ad positions are not shifted by this insertion.
     */
    public void prependPost(BBSPostBean postBean, UserBean userBean) {
        if (postBean == null) {
            return;
        }
        RsFeedRecommendListBean listBean = new RsFeedRecommendListBean();
        RsFeedRecommendBean recommendBean = new RsFeedRecommendBean();

        recommendBean.setContent(postBean.getContent());
        recommendBean.setTitle(postBean.getTitle());
        recommendBean.setImgs(postBean.getImgs());
        recommendBean.setId(postBean.getId());
        recommendBean.setType(11);
        listBean.setPost(recommendBean);
        listBean.setAuthor(userBean);
        // Lands directly after the header row when it exists, otherwise at the top.
        items.add(headerItem.getStyle() != 1 ? 0 : headerPosition() + 1, listBean);
        notifyDataSetChanged();
    }

    /**
     * Needs at least 3 rows and at least one ad. Each placed ad is removed from the front of the
     * caller's list, so leftovers stay there for the next call.
     */
    private void insertAds(List list) {
        if (items == null || items.size() == 0 || items.size() < 3 || list == null || list.size() == 0)
            return;
        // headSize is the first index that can take an ad: 7 with the header, 6 without. It is
        // then raised to the largest stored ad index, so new ads follow the last one.
        int headSize = 0;
        if (headerItem.getStyle() == 1) {
            headSize = 7;
        } else {
            headSize = 6;
        }
        if (adPositions != null && adPositions.size() > 0) {
            for (int i : adPositions.values()) {
                if (i > headSize) {
                    headSize = i;
                }
            }
        }
        // When more than 30 rows follow headSize, it jumps near the end. With 100 rows, a header
        // and no ads, headSize 7 becomes 78. One ad goes at 78, the list grows to 101, and the
        // next step, 108, ends the loop.
        if (items.size() - headSize > 30)
            headSize = items.size() - 30 + 8;

        // One ad every 30 items, starting after the header rows or the last ad
        for (int i = headSize; i < items.size(); i += 30) {
            RsFeedRecommendListBean listBean = items.get(i);
            // An ad goes in only when the row at i is a post that is not type 31, or a bean
            // without a post that is not itself an ad. Otherwise that step is skipped and the loop
            // moves on 30 rows.
            if (i == headSize && listBean != null && (listBean.getPost() != null ? listBean.getPost().getType() != 31 : !(listBean instanceof ADRecommendBean))) {
                if (list.size() <= 0)
                    break;
                Object adView = list.get(0);
                ADRecommendBean adBean = new ADRecommendBean();
                // Only AdHolder objects get TYPE_AD. Any other object leaves the bean at type 0
                // and is not consumed, so it stays first in the list and every later step meets it
                // again.
                if (adView instanceof AdHolder) {
                    adBean.setAdType(TYPE_AD);
                }
                if (adBean.getAdType() == 0) {
                    continue;
                }
                adBean.setAdView(adView);
                // Inserting at i pushes the post that was there down one slot, so the ad appears
                // above it.
                items.add(i, adBean);
                adPositions.put(adView, i);
                list.remove(0);
            } else if (listBean != null && (listBean.getPost() != null ? listBean.getPost().getType() != 31 : !(listBean instanceof ADRecommendBean))) {
                if (list.size() <= 0)
                    break;
                Object adView = list.get(0);
                ADRecommendBean adBean = new ADRecommendBean();
                if (adView instanceof AdHolder) {
                    adBean.setAdType(TYPE_AD);
                }
                if (adBean.getAdType() == 0) {
                    continue;
                }
                adBean.setAdView(adView);
                items.add(i, adBean);
                adPositions.put(adView, i);
                list.remove(0);
            }

        }
        notifyItemRangeChanged(0, items.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Public entry for BBSRecommendConsumer, set as the single image's click handler in
     * bindTopicContent, to reach the private onTopicClick. Any Throwable, checked or not, is
     * rethrown unwrapped through sneakyThrow.
     */
    public void invokeTopicClick(RsFeedRecommendBean post, int position, BBSVH holder, String[] images, Object o) {
        try {
            onTopicClick(post, position, holder, images, o);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Because T is erased, the cast does no check at run time and the original Throwable is thrown
     * as is. The RuntimeException return type only lets callers write "throw sneakyThrow(...)";
     * nothing is ever returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Header, carousel and ad rows are inflated with a null root, so the root layout_
        // attributes from their XML are not applied. Post rows are inflated against the parent and
        // keep them.
        if (viewType == TYPE_EMPTY) {
            View itemView = new View(parent.getContext());
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new EmptyViewHolder(itemView);
        } else if (viewType == TYPE_TOP) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bbs_recommend_top_layout, null);
            return new TopVH(view);
        } else if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.viewpager_layout_tag_recommend, null);
            return new RHeadViewHolder(view);
        } else if (viewType == TYPE_AD) {
            return new AdVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_ad, null));
        } else {
            return new BBSVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_topic, parent, false));
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
        final RsFeedRecommendListBean listBean = items.get(position);
        if (listBean == null)
            return;
        // p is final so the click lambdas below can capture the position from this bind.
        final int p = position;
        if (getItemViewType(position) == TYPE_TOP) {
            final TopVH recommendVH = (TopVH) viewHolder;
            // Header row: pinned posts first, then the followed tag strip, then day or night
            // colors for the sort bar.
            recommendVH.bindTop(position);
            recommendVH.bindFollowTags(position);
            if (nightMode) {
                recommendVH.sortTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                recommendVH.topContainer.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                recommendVH.arrowIv.setImageResource(R.drawable.sort_n);
            } else {
                recommendVH.arrowIv.setImageResource(R.drawable.sort);
                recommendVH.sortTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                recommendVH.topContainer.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            }
        } else if (getItemViewType(position) == TYPE_HEAD) {
            final RHeadViewHolder holder = (RHeadViewHolder) viewHolder;
            // Clearing and hiding come before the early returns, so a recycled head holder shows
            // nothing when there is no sideJson or no slides.
            holder.pager.removeAllViews();
            holder.dotLayout.removeAllViews();
            holder.bgImage.setVisibility(View.GONE);
            holder.pager.setVisibility(View.GONE);
            if (sideJson == null)
                return;
            // Stored on the adapter so onViewAttachedToWindow can see the slide count later.
            feedSideBeans = sideJson.getSlides();
            if (feedSideBeans == null || feedSideBeans.size() <= 0)
                return;

            holder.pager.setVisibility(View.VISIBLE);
            holder.pager.setPageTransformer(true, new ViewPagerTransformer());
            final SimpleHeadAdapter adapter = new SimpleHeadAdapter(showImages, nightMode, feedSideBeans);
            holder.pager.setAdapter(adapter);
            // The start page is the slide count times 50, for example 200 with 4 slides, so the
            // pager starts far from page 0 and the tick loop counts up from there.
            holder.pager.setCurrentItem(feedSideBeans.size() * 50);
            holder.pager.setOffscreenPageLimit(4);
            adapter.setEventListener(new SimpleHeadAdapter.HeadEventListener() {
                @Override
                public void onItemClicked(FeedSideBean item, int position) {
                    // Slide taps are logged as carousel ad clicks with the slide's ad id, the
                    // current tagId and the slide position.
                    AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_click",
                            new String[]{"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place", "ad_carousel_order"},
                            "carousel_ad", String.valueOf(item.getAd_id()), String.valueOf(tagId),
                            AppUtils.getAdPlaceName(0), "", String.valueOf(position));
                }

                @Override
                public void onItemShown(FeedSideBean item, int position) {
                }
            });
            adapter.notifyDataSetChanged();

            Message message = new Message();
            message.what = handlerWhat;
            message.obj = viewHolder;
            if (handler != null) {
                // Any tick chain from an earlier bind is cancelled first, so only this holder's
                // pager advances. A new chain starts only with two or more slides, and its first
                // tick waits 10 s.
                handler.removeMessages(handlerWhat);
                if (feedSideBeans.size() > 1)
                    handler.sendMessageDelayed(message, 10000L);
            }

            // The background image comes from a stored day or night URL. An empty or missing value
            // falls back to the bundled bitmap for that mode.
            if (nightMode) {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
                final String bgUrl = prefs.getString("NIGHT_BG_IMG_URL", "");
                if (TextUtils.isEmpty(bgUrl)) {
                    holder.bgImage.setImageResource(R.mipmap.recommend_top_night_bg);
                } else {
                    GlideUtils.loadWithLogging(glide,holder.bgImage,  bgUrl);
                }
            } else {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ff));
                final String bgUrl = prefs.getString("DAY_BG_IMG_URL", "");
                if (TextUtils.isEmpty(bgUrl)) {
                    holder.bgImage.setImageResource(R.mipmap.recommend_top_bg);
                } else {
                    GlideUtils.loadWithLogging(glide,holder.bgImage,  bgUrl);
                }
            }
        } else if (getItemViewType(position) == TYPE_AD) {
            try {
                if (!(listBean instanceof ADRecommendBean)) {
                    return;
                }
                final Object adView = ((ADRecommendBean) listBean).getAdView();
                final AdVH adVH = (AdVH) viewHolder;
                if (adView instanceof AdHolder) {
                    final AdHolder holder = (AdHolder) adView;
                    // Recorded on every bind, so the stored index follows the ad as rows shift
                    // above it. removeAd relies on this.
                    adPositions.put(holder, position);
                    // When this holder already shows the same ad view, nothing is re-added. Only
                    // the divider color is skipped as well, since the method returns here.
                    if (adVH.adParent.getChildCount() > 0 && adVH.adParent.getChildAt(0) == holder.view) {
                        return;
                    }
                    if (adVH.adParent.getChildCount() > 0) {
                        adVH.adParent.removeAllViews();
                    }

                    // A view that still belongs to another parent, such as a recycled ad
                    // container, is detached first, because adding a view that already has a
                    // parent throws an IllegalStateException.
                    if (holder.view.getParent() != null) {
                        ((ViewGroup) holder.view.getParent()).removeView(holder.view);
                    }
                    adVH.adParent.addView(holder.view);
                    AdManager.getInstance().putTag(holder, position);
                }
                if (nightMode) {
                    adVH.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_2E2E2E));
                } else {
                    adVH.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_f3f3f3));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Post row. Read state decides the title color. Any exception from the lookup, such as
            // a null post, leaves the row shown as unread.
            final BBSVH bbsvh = (BBSVH) viewHolder;
            final RsFeedRecommendBean post = listBean.getPost();
            final UserBean author = listBean.getAuthor();
            boolean read = false;
            try {
                read = readHistory.isPostRead(userId, post.getId());
            } catch (Exception e) {
            }
            bbsvh.applyNightTheme(read);
            String userName = "";
            if (author != null) {
                userName = author.getUsername();
            }
            bbsvh.userNameTv.setText(userName);
            try {
                // Exceptions from the user header, such as a bad badge color string, are printed,
                // and the rest of the row still binds.
                bindUserInfo(bbsvh, author, userName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            bindItem(bbsvh, post, listBean, p);
            // Type 31 rows hide the author level area and the body text, after bindItem has filled
            // them.
            if (post.getType() == 31) {
                bbsvh.leveRlay.setVisibility(View.GONE);
                bbsvh.tvContent.setVisibility(View.GONE);
            } else {
                bbsvh.leveRlay.setVisibility(View.VISIBLE);
                bbsvh.tvContent.setVisibility(View.VISIBLE);
            }
            // Title, whole row, body and web title all go through handleClick with the video card
            // as the view for the transition. Each handler accepts at most one tap per second. The
            // close icon is hidden but still gets a handler.
            AppUtils.setOneSecondClickThrottle(bbsvh.titleTv, o -> onTitleClick(p, bbsvh, listBean, o));
            AppUtils.setOneSecondClickThrottle(bbsvh.itemView, o -> onItemContainerClick(p, bbsvh, listBean, o));
            AppUtils.setOneSecondClickThrottle(bbsvh.tvContent, o -> onContentClick(p, bbsvh, listBean, o));
            bbsvh.closeIv.setVisibility(View.GONE);
            AppUtils.setOneSecondClickThrottle(bbsvh.closeIv, o -> onCloseClick(bbsvh, p, post, o));
            AppUtils.setOneSecondClickThrottle(bbsvh.webBbsTv, o -> onWebTitleClick(p, bbsvh, listBean, o));
        }

    }

    private void onTitleClick(int p, BBSVH bbsvh, final RsFeedRecommendListBean listBean, Object o) throws Throwable {
        handleClick(p, bbsvh, listBean.getPost(), bbsvh.videoCardView);
    }

    private void onItemContainerClick(int p, BBSVH bbsvh, final RsFeedRecommendListBean listBean, Object o) throws Throwable {
        handleClick(p, bbsvh, listBean.getPost(), bbsvh.videoCardView);
    }

    private void onContentClick(int p, BBSVH bbsvh, final RsFeedRecommendListBean listBean, Object o) throws Throwable {
        handleClick(p, bbsvh, listBean.getPost(), bbsvh.videoCardView);
    }

    /**
     * The post id is passed to the listener as a string, together with the icon and the row
     * position from bind time.
     */
    private void onCloseClick(BBSVH bbsvh, int position, final RsFeedRecommendBean post, Object o) throws Throwable {
        if (listener != null) {
            listener.onItemCloseClick(bbsvh.closeIv, position, String.valueOf(post.getId()));
        }
    }

    private void onWebTitleClick(int p, BBSVH bbsvh, final RsFeedRecommendListBean listBean, Object o) throws Throwable {
        handleClick(p, bbsvh, listBean.getPost(), bbsvh.videoCardView);
    }

    /**
     * For type 31 the image acts like the rest of the row and opens the post. Other posts open the
     * image viewer at index 0 with all the row's images.
     */
    private void onTopicClick(final RsFeedRecommendBean post, int position, BBSVH holder, String[] images, Object o) throws Throwable {
        if (post.getType() == 31) {
            handleClick(position, holder, post, holder.videoCardView);
        } else {
            AppUtils.openArticleImages(context, holder.ivTopic, 0, images, 1, null);
        }
    }

    /**
     * Avatar, avatar border, name color, badge row and level badge for a post's author.
     * Backslashes are stripped from badge_json before Gson parses it. The border URL and color
     * come from that JSON. The color applies only when it contains '#', such as "#FF8800", and
     * otherwise the default day or night name color is used.
     */
    private void bindUserInfo(BBSVH holder, UserBean user, String userName) {
        holder.levelHolderIv.setImageResource(R.drawable.leve_bg);
        if (user != null) {
            GlideUtils.loadSafely(context, glide, holder.headerIv,
                    user.getHead() != null ? user.getHead() : "", R.drawable.noavatar);
            String badgeJson;
            UserBadgeBean badge_json;
            if (!EmptyUtils.isEmptyString(user.getBadge_json())) {
                badgeJson = user.getBadge_json().replace("\\", "");
                if ((badge_json = gson.fromJson(badgeJson, UserBadgeBean.class)) != null) {
                    if (badge_json.getBorder() != null) {
                        badgeJson = badge_json.getBorder();
                    } else {
                        badgeJson = "";
                    }
                } else {
                    badgeJson = "";
                }
                GlideUtils.loadSafely(context, glide, holder.headerIvBg,
                        badgeJson, R.drawable.nav_default_icon_bg);
                if (badge_json != null && !TextUtils.isEmpty(badge_json.getColor()) && badge_json.getColor().contains("#")) {
                    holder.userNameTv.setTextColor(Color.parseColor(badge_json.getColor()));
                } else {
                    if (nightMode) {
                        holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
                    } else {
                        holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                    }
                }
                List<String> badges = null;
                if (badge_json != null) {
                    badges =  badge_json.getBadges();
                }
                if (!EmptyUtils.isEmptyList(badges)) {
                    holder.userBadgesLlay.setVisibility(View.VISIBLE);
                    holder.userBadgesLlay.removeAllViews();
                    // The badge row is cleared before adding, so a recycled holder never keeps the
                    // previous author's badges.
                    FeedViewHelper.addAvatarRow(context, badges, glide, holder.userBadgesLlay);
                } else {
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
            // The level text and level background both come from the user's credits through
            // AppUtils.bindLevelBadge.
            AppUtils.bindLevelBadge(context, glide, readHistory, user.getCredits(), holder.userLevelTv, holder.levelHolderIv);
        } else {
            // A null author gets LV0, the default avatar and border, and no badges.
            holder.userLevelTv.setText("LV0");
            holder.userBadgesLlay.setVisibility(View.GONE);
            holder.headerIv.setImageResource(R.drawable.noavatar);
            holder.headerIvBg.setImageResource(R.drawable.nav_default_icon_bg);
            if (nightMode) {
                holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            } else {
                holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
            }
        }
    }

    /**
     * Fills the body of a post row. Types 12 and 13 use the web layout, a title with a cover. All
     * other types use the topic layout with images, video, vote and deck. The time view is always
     * hidden, and the counters, tag label and hot comment are filled for every type.
     */
    @SuppressLint("SetTextI18n")
    private void bindItem(BBSVH holder, RsFeedRecommendBean post, RsFeedRecommendListBean listBean, int position) {
        holder.userRlay.setVisibility(View.VISIBLE);
        if (post.getType() == 13 || post.getType() == 12) {
            holder.voteRlay.setVisibility(View.GONE);
            holder.bbsLay.setVisibility(View.GONE);
            holder.webBbsRl.setVisibility(View.VISIBLE);
            bindWebContent(holder, post);
        } else {
            holder.bbsLay.setVisibility(View.VISIBLE);
            holder.webBbsRl.setVisibility(View.GONE);
            try {
                bindTopicContent(holder, post, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.timeTv.setVisibility(View.GONE);

        FeedViewHelper.setCountVisibility(holder.replyIv, holder.tvCommentNum, post.getReply_num());
        FeedViewHelper.setFireCount(context, holder.likeTv, holder.likeIv, false, post.getLike_num(), nightMode);
        try {
            // tag_json is parsed only when it starts with '[' and ends with ']'; the first entry's
            // tag text becomes the label. Otherwise only type 31 shows a label, the "ad" string.
            if (!EmptyUtils.isEmptyString(post.getTag_json()) && post.getTag_json().startsWith("[") && post.getTag_json().endsWith("]")) {
                List<RstagTitlesBean> list = (List<RstagTitlesBean>) gson.fromJson(post.getTag_json(), new TypeToken<List<RstagTitlesBean>>() {
                }.getType());
                if (!EmptyUtils.isEmptyList(list) && list.get(0) != null && !EmptyUtils.isEmptyString(list.get(0).getTag())) {
                    holder.bbsRsTagTitleTv.setVisibility(View.VISIBLE);
                    holder.bbsRsTagTitleTv.setText(list.get(0).getTag());
                } else {
                    holder.bbsRsTagTitleTv.setVisibility(View.GONE);
                }
            } else {
                if (post.getType() == 31) {
                    holder.bbsRsTagTitleTv.setVisibility(View.VISIBLE);
                    holder.bbsRsTagTitleTv.setText(context.getString(R.string.ad));
                } else {
                    holder.bbsRsTagTitleTv.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindHotReview(holder, listBean);
    }

    /**
     * Shows the highlighted comment if the bean has one. is_visible 0 means the helper writes the
     * deleted-reply text in place of the content. Images are split on backticks into a grid 60 dp
     * narrower than the screen.
     */
    private void bindHotReview(final BBSVH holder, RsFeedRecommendListBean bean) {
        if (bean.getHot_comment() != null) {
            holder.hotReviewLl.setVisibility(View.VISIBLE);
            BBSSimpleBean commentBean = bean.getHot_comment();
            holder.hotUserNameTv.setText(commentBean.getUsername());

            if (commentBean.getIs_visible() == 0) {
                FeedViewHelper.setDeleteReplyText(context, holder.hotReviewContentTv, nightMode, commentBean.isAuthor_delete(), commentBean.getContent());
            } else {
                holder.hotReviewContentTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                holder.hotReviewContentTv.setText(commentBean.getContent());
            }
            final String imgs = commentBean.getImgs();
            final String[] images = AppUtils.splitBacktickItems(imgs);
            FeedViewHelper.showImageGrid(context, images, glide, holder.hotReviewImagesLl, screenWidth - ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 5), nightMode, NetworkUtils.isWifiConnected(context) || showImages);
        } else {
            holder.hotReviewLl.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only for type 15 posts that have exactly two non-null options. The option JSON is
     * parsed into the post only while its vote list is still empty, so it is parsed once per post
     * object.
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

            Vote voteRed = new Vote();
            Vote voteBlue = new Vote();
            // Faction 1 fills the red side and faction 2 the blue side. An option with any other
            // faction leaves its side as an empty Vote.
            if (post.getVoteList().get(0).getFaction() == 1) {
                voteRed = post.getVoteList().get(0);
            } else if (post.getVoteList().get(0).getFaction() == 2) {
                voteBlue = post.getVoteList().get(0);
            }
            if (post.getVoteList().get(1).getFaction() == 1) {
                voteRed = post.getVoteList().get(1);
            } else if (post.getVoteList().get(1).getFaction() == 2) {
                voteBlue = post.getVoteList().get(1);
            }
            holder.redTv.setText(voteRed.getContent());
            holder.blueTv.setText(voteBlue.getContent());
            // These views receive the raw counts, not percentages.
            holder.redPercentTv.setText(String.valueOf(voteRed.getNum()));
            holder.bluePercentTv.setText(String.valueOf(voteBlue.getNum()));

            // With no votes at all, both bars are 5 dp by 3 dp. Both views share one params
            // object.
            if (voteRed.getNum() == 0 && voteBlue.getNum() == 0) {
                LinearLayout.LayoutParams redLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                redLp.width = ScreenUtils.dp2px(context, 5);
                redLp.height = ScreenUtils.dp2px(context, 3);
                holder.redPercentBgTv.setLayoutParams(redLp);
                holder.bluePercentBgTv.setLayoutParams(redLp);
            } else {
                double redNum = voteRed.getNum();
                double blueNum = voteBlue.getNum();
                LinearLayout.LayoutParams redLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                redLp.height = ScreenUtils.dp2px(context, 3);
                // A bar is 100 dp times the value AppUtils.divideDecimal returns for its side's
                // share, or 5 dp when that value is 0.0. If it yields 0.75 for 3 red votes against
                // 1 blue, the red bar is 75 dp wide and the blue bar 25 dp.
                redLp.width = (int) (AppUtils.divideDecimal(redNum, redNum + blueNum, 2) == 0.0 ? ScreenUtils.dp2px(context, 5) : AppUtils.divideDecimal(redNum, redNum + blueNum, 2) * ScreenUtils.dp2px(context, 100));
                holder.redPercentBgTv.setLayoutParams(redLp);

                LinearLayout.LayoutParams blueLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                blueLp.height = ScreenUtils.dp2px(context, 3);
                blueLp.width = (int) (AppUtils.divideDecimal(blueNum, redNum + blueNum, 2) == 0.0 ? ScreenUtils.dp2px(context, 5) : AppUtils.divideDecimal(blueNum, redNum + blueNum, 2) * ScreenUtils.dp2px(context, 100));
                holder.bluePercentBgTv.setLayoutParams(blueLp);
            }
        } else {
            holder.voteRlay.setVisibility(View.GONE);
        }
    }

    /**
     * Web-style posts: the title has "<br>" turned into line breaks before the reward-aware title
     * helper runs. The cover loads at the holder's current layoutSize, and when there is no cover
     * the image is hidden.
     */
    private void bindWebContent(BBSVH holder, RsFeedRecommendBean post) {
        if (!EmptyUtils.isEmptyString(post.getTitle())) {
            final String title = post.getTitle().replace("<br>", "\n");
            AppUtils.setFeedRecommendTitleWithReward(context, holder.webBbsTv, title, post, AppUtils.isUserLoggedIn(context));
        } else {
            holder.webBbsTv.setText("");
        }
        if (!EmptyUtils.isEmptyString(post.getCover())) {
            holder.webBbsIv.setVisibility(View.VISIBLE);
            GlideUtils.loadWithType3Sized(glide, holder.webBbsIv, post.getCover(), coverRadius, NetworkUtils.isWifiConnected(context) || showImages, nightMode, holder.layoutSize);
        } else {
            holder.webBbsIv.setVisibility(View.GONE);
        }
    }


    @SuppressLint("CheckResult")
    private void bindTopicContent(final BBSVH holder, final RsFeedRecommendBean post, final int position) {
        // Type 14 is inline video. Image views are hidden, the video card is shown, and playback
        // is set up with the video URL, cover and post id.
        if (post.getType() == 14) {
            holder.ivTopic.setVisibility(View.GONE);
            holder.threeImgRl.setVisibility(View.GONE);
            holder.videoCardView.setVisibility(View.VISIBLE);
            FeedViewHelper.playInFeedVideo(context, holder.videoView, position, post.getVideo_url(), post.getCover(), post.getId(), 1);
            // Read the video size off the UI thread and hand it to the handler for layout
            new Thread() {
                @Override
                public void run() {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(post.getVideo_url());
                        String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        float videoWidth = Float.parseFloat(width);
                        String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        float videoHeight = Float.parseFloat(height);

                        VideoFrameInfo info = new VideoFrameInfo();
                        info.videoWidth = videoWidth;
                        info.videoHeight = videoHeight;
                        info.holder = holder;

                        Message message = Message.obtain();
                        message.obj = info;
                        message.what = 1;
                        handler.sendMessage(message);
                    } catch (Exception e) {

                    } finally {
                        try {
                            // release frees the retriever on success and on failure alike. Any
                            // error from release itself is ignored.
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                        }
                    }
                }
            }.start();

        } else {
            holder.videoCardView.setVisibility(View.GONE);
            String topic = "";
            // Type 31 shows its cover as the image; other posts use imgs. Both are split on
            // backticks into URLs.
            if (post.getType() == 31) {
                topic = post.getCover();
            } else {
                topic = post.getImgs();
            }
            if (!EmptyUtils.isEmptyString(topic)) {
                final String[] images = AppUtils.splitBacktickItems(topic);
                if (!EmptyUtils.isEmptyArray(images)) {
                    if (images.length == 1) {
                        holder.ivTopic.setVisibility(View.VISIBLE);
                        holder.threeImgRl.setVisibility(View.GONE);
                        String imgUrl = images[0];
                        // When AppUtils.parseImageSize finds both numbers for the URL, the slot is
                        // sized before loading and the load is told that size. Otherwise the load
                        // goes to imageTarget, which sizes the slot from the drawable once it
                        // arrives.
                        int[] size = AppUtils.parseImageSize(imgUrl);
                        if (size.length == 2) {
                            holder.setImageSize(size[0], size[1]);
                            GlideUtils.loadRoundedOverride(glide, holder.ivTopic, images[0], 10, GlideUtils.loadingIconByType(nightMode, size[0] > size[1] ? 3 : 4), size[0], size[1]);
                        } else {
                            GlideUtils.loadIntoTarget(glide, holder.ivTopic, imgUrl, coverRadius, NetworkUtils.isWifiConnected(context) || showImages, nightMode, holder.imageTarget);
                        }

                        // The transition name lets the image viewer animate from this view. It is
                        // set only on API 21 and later, where the method exists.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.ivTopic.setTransitionName("sharedView");
                        }
                        AppUtils.setOneSecondClickThrottle(holder.ivTopic, new BBSRecommendConsumer(this, post, position, holder, images));
                    } else {
                        holder.ivTopic.setVisibility(View.GONE);
                        // Two or more images go into a grid 110 dp narrower than the screen, and
                        // the single image view is hidden.
                        FeedViewHelper.showImageGrid(context, images, glide, holder.threeImgRl, screenWidth - ScreenUtils.dp2px(context, 110), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 6), nightMode, NetworkUtils.isWifiConnected(context) || showImages);
                    }
                } else {
                    holder.ivTopic.setVisibility(View.GONE);
                    holder.threeImgRl.setVisibility(View.GONE);
                }
            } else {
                holder.ivTopic.setVisibility(View.GONE);
                holder.threeImgRl.setVisibility(View.GONE);
            }
        }

        if (!EmptyUtils.isEmptyString(post.getTitle())) {
            holder.titleTv.setVisibility(View.VISIBLE);
            // Title line breaks come from "<br>". The login flag passed in is read from
            // preferences here, while the body helper below checks login through AppUtils.
            AppUtils.setFeedTitleWithIcon(context, holder.titleTv, post.getTitle().replace("<br>", "\n"), post, prefs.getBoolean("user_login_state", false));
        } else {
            holder.titleTv.setVisibility(View.GONE);
        }
        String content = post.getContent();
        // In the body, "<br>" is deleted, not turned into a line break as in the title. A null
        // body becomes empty text.
        content = content == null ? "" : content.replace("<br>", "");
        if (!EmptyUtils.isEmptyString(content)) {
            AppUtils.setFeedRecommendTitleWithReward(context, holder.tvContent, content, post, AppUtils.isUserLoggedIn(context));
        } else {
            holder.tvContent.setText("");
        }
        try {
            // Video posts hide the vote and deck areas. All others bind them, and the deck binder
            // may also hide the author row.
            if (post.getType() != 14) {
                bindVote(holder, post, position);
                bindDeckInfo(holder, post);
            } else {
                holder.voteRlay.setVisibility(View.GONE);
                holder.deckRlay.setVisibility(View.GONE);
            }
            // Type 31 rows log an ad impression on every bind, with the row's 1-based position as
            // the feed place.
            if (post.getType() == 31) {
                AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_show", new String[]{"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place"},
                        "app_conmmunity_feed_ad", String.valueOf(post.getId()), String.valueOf(tagId), AppUtils.getSourcePlaceName(sourcePlace),
                        String.valueOf((position + 1)));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * deck_info_json, parsed with fastjson, takes one of two shapes. With an "id" key it is a deck
     * from the deck tools, drawn by deckType. With a "deck_id" key it is a deck card with name,
     * price, card count, date and tags. Exceptions thrown here, such as a cast from a value that
     * isn't an Integer, are caught by the try around bindTopicContent in bindItem.
     */
    @SuppressLint("SetTextI18n")
    private void bindDeckInfo(final BBSVH holder, RsFeedRecommendBean post) {
        if (post == null || EmptyUtils.isEmptyString(post.getDeck_info_json())) {
            holder.deckRlay.setVisibility(View.GONE);
            return;
        }
        // A deck post replaces the author row with the deck card.
        holder.userRlay.setVisibility(View.GONE);
        holder.deckRlay.setVisibility(View.VISIBLE);
        final Map map = JSON.parseObject(post.getDeck_info_json());
        if (map == null) {
            holder.deckRlay.setVisibility(View.GONE);
            return;
        }
        if (map.containsKey("id")) {
            holder.parentCardRlay.setVisibility(View.GONE);
            final int id = (int) map.get("id");
            // The deck is hidden when its id is zero or below, or when deckType is missing or
            // null. Every branch below can therefore count on deckType being present.
            if (id <= 0 || !map.containsKey("deckType") || EmptyUtils.isNull(map.get("deckType"))) {
                holder.deckRlay.setVisibility(View.GONE);
                return;
            }

            // This deckType has its own layout. It shows the name, a date given in seconds and
            // scaled to milliseconds, region icons and hero portraits, then returns before the
            // shared sizing below.
            if ("lor".equals(map.get("deckType"))) {
                holder.parentRlay.setVisibility(View.GONE);
                holder.lorParentRlay.setVisibility(View.VISIBLE);
                holder.eNameTv.setVisibility(View.GONE);
                holder.lorParentRlay.setOnClickListener(v -> openLorDeck(id, v));
                holder.lorNameTv.setText(map.get("name") != null ? map.get("name").toString() : "");
                final int time = (int) map.get("time");
                holder.lorTimeTv.setText(DateUtils.formatDotDate(time * 1000L));

                final String faction = (String) map.get("faction");
                holder.regionLlay.removeAllViews();
                if (!EmptyUtils.isEmptyString(faction)) {
                    holder.regionLlay.setVisibility(View.VISIBLE);
                    final String[] regions = faction.split(",");
                    for (int i = 0; i < regions.length; i++) {
                        final ImageView ivItem = new ImageView(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 28), ScreenUtils.dp2px(context, 28));
                        // Up to 4 regions get 29 dp on each side. More are spread out evenly. At
                        // 1080 px width and density 3 with 5 regions, the margin is (1080 - 60 - 5
                        // * 69) / 6 = 112 px; each icon gets it on the left and the last one on
                        // both sides.
                        if (regions.length <= 4) {
                            lp.setMargins(ScreenUtils.dp2px(context, 29), 0, ScreenUtils.dp2px(context, 29), 0);
                        } else {
                            final int Statmargin = ScreenUtils.dp2px(context, 20);
                            final int margin = (ScreenUtils.getWindowWidth(context) - Statmargin - ScreenUtils.dp2px(context, 23) * regions.length) / (regions.length + 1);
                            if (i < regions.length - 1) {
                                lp.setMargins(margin, 0, 0, 0);
                            } else {
                                lp.setMargins(margin, 0, margin, 0);
                            }
                        }
                        final String url = Config.host("http://cdn.example/") + "web/images/tools/cards/lor/region/" + regions[i] + ".png";
                        GlideUtils.loadWithLogging(glide, ivItem, url);
                        ivItem.setLayoutParams(lp);
                        holder.regionLlay.addView(ivItem);
                    }
                } else {
                    holder.regionLlay.setVisibility(View.INVISIBLE);
                }
                holder.heroLlay.removeAllViews();
                // rarityInfo must be present here, since toString is called on it directly. It is
                // parsed with Gson, and its heroImg list holds the portraits.
                final Map rarityInfo = gson.fromJson(map.get("rarityInfo").toString(), HashMap.class);
                if (rarityInfo == null || !rarityInfo.containsKey("heroImg")) {
                    holder.heroLlay.setVisibility(View.INVISIBLE);
                    return;
                }
                final List<String> imgList = (List<String>) rarityInfo.get("heroImg");
                if (EmptyUtils.isEmptyList(imgList)) {
                    holder.heroLlay.setVisibility(View.INVISIBLE);
                    return;
                }
                holder.heroLlay.setVisibility(View.VISIBLE);
                for (int i = 0; i < imgList.size(); i++) {
                    final String item = imgList.get(i);
                    if (EmptyUtils.isEmptyString(item)) {
                        continue;
                    }
                    // Each entry is "text@logo". Entries that split into anything other than
                    // exactly two parts are skipped.
                    final String[] itemValue = item.split("@");
                    if (itemValue.length != 2) {
                        continue;
                    }
                    final String text = itemValue[0];
                    final String logo = itemValue[1];
                    final View lorHeroLay = LayoutInflater.from(context).inflate(R.layout.layout_lor_hero, null);
                    final ImageView ivHead = lorHeroLay.findViewById(R.id.iv);
                    final TextView tvName = lorHeroLay.findViewById(R.id.tv);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 30),
                            ScreenUtils.dp2px(context, 30));
                    layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 2), 0);
                    lorHeroLay.setLayoutParams(layoutParams);
                    GlideUtils.loadWithLogging(glide, ivHead, logo);
                    tvName.setText(text);
                    holder.heroLlay.addView(lorHeroLay);
                }
                return;
            } else {
                // Other deck types share the parentRlay card. Tapping it opens the matching detail
                // screen through openDeck.
                holder.lorParentRlay.setVisibility(View.GONE);
                holder.parentRlay.setVisibility(View.VISIBLE);
                holder.parentRlay.setOnClickListener(v -> openDeck(map, id, v));
                if ("gwent".equals(map.get("deckType"))) {
                    holder.deckNameTv.setText(map.get("name") != null ? map.get("name").toString() : "");
                } else {
                    // Names show as "[format]name" except for the deckType above, which shows the
                    // bare name. A missing key prints as "null".
                    holder.deckNameTv.setText("[" + map.get("format") + "]" + map.get("name"));
                }
            }
            // The card height is 199/702 of the width less 30 dp, with a lower limit. At 1080 px
            // and density 3: 990 * 199 / 702 = 280 px, which is raised to the 105 dp floor of 315
            // px, or to 402 px (134 dp) for the hundred type.
            final int imgWidth = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 30);
            int imgHeight = imgWidth * 199 / 702;
            if (map.containsKey("deckType")) {
                if ("hundred".equals(map.get("deckType"))) {
                    if (imgHeight < ScreenUtils.dp2px(context, 134)) {
                        imgHeight = ScreenUtils.dp2px(context, 134);
                    }
                } else {
                    if (imgHeight < ScreenUtils.dp2px(context, 105)) {
                        imgHeight = ScreenUtils.dp2px(context, 105);
                    }
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                holder.parentRlay.setLayoutParams(lp);

                // The hundred deckType shows its name over a fixed background plus a row of rarity
                // images. It reads rarityInfo as a comma-separated list of image URLs, and one
                // LayoutParams object is shared by every icon.
                if ("hundred".equals(map.get("deckType"))) {
                    holder.hundredRlay.setVisibility(View.VISIBLE);
                    holder.contentLlay.setVisibility(View.GONE);
                    holder.nameTv.setText(map.get("name") != null ? map.get("name").toString() : "");
                    holder.bgIv.setImageResource(R.drawable.hundred_deck_bg);
                    // 稀有度
                    if (EmptyUtils.isNull(map.get("rarityInfo"))) {
                        holder.hundredIvLlay.setVisibility(View.GONE);
                        return;
                    }
                    holder.hundredIvLlay.removeAllViews();
                    final String[] rarityArray = map.get("rarityInfo") != null ? map.get("rarityInfo").toString().split(",") : null;
                    if (EmptyUtils.isEmptyArray(rarityArray)) {
                        holder.hundredIvLlay.setVisibility(View.GONE);
                        return;
                    }
                    holder.hundredIvLlay.setVisibility(View.VISIBLE);
                    final int widthPx = ScreenUtils.dp2px(context, 60);
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(widthPx, widthPx);
                    for (int i = 0; i < rarityArray.length; i++) {
                        if (i < rarityArray.length - 1) {
                            lp2.setMargins(0, 0, ScreenUtils.dp2px(context, 10), 0);
                        }
                        final ImageView ivItem = new ImageView(context);
                        final String url = rarityArray[i];
                        GlideUtils.loadWithLogging(glide, ivItem, url);
                        ivItem.setLayoutParams(lp2);
                        holder.hundredIvLlay.addView(ivItem);
                    }
                    return;
                }

                // This deckType hides the go, magic, rare and common views and keeps the dust view
                // invisible so it still takes space. It shows the build and ability values, plus a
                // faction icon when there is one.
                if ("gwent".equals(map.get("deckType"))) {
                    holder.hundredRlay.setVisibility(View.GONE);
                    holder.contentLlay.setVisibility(View.VISIBLE);
                    holder.goTv.setVisibility(View.GONE);
                    holder.dustTv.setVisibility(View.INVISIBLE);
                    holder.magicLlay.setVisibility(View.GONE);
                    holder.rareTv.setVisibility(View.GONE);
                    holder.commonTv.setVisibility(View.GONE);

                    holder.bgIv.setImageResource(R.drawable.bg_221610_r5);
                    String recruit = "0";
                    if (map.containsKey("build")) {
                        recruit = map.get("build").toString();
                        // Number values are cut at the decimal point, so a build stored as "165.0"
                        // is shown as "165".
                        if (recruit.contains(".")) {
                            recruit = recruit.substring(0, recruit.indexOf("."));
                        }
                    }
                    holder.epicTv.setText(context.getString(R.string.recruitNormal_2) + "" + ": " + recruit);
                    String legado = context.getString(R.string.have_no);
                    if (map.containsKey("ability") && !EmptyUtils.isNull(map.get("ability"))) {
                        legado = map.get("ability").toString();
                    }
                    holder.legendTv.setText(context.getString(R.string.capacity_2) + "" + ": " + legado);
                    if (map.containsKey("faction") && !EmptyUtils.isNull(map.get("faction"))) {
                        holder.gwentIv.setVisibility(View.VISIBLE);
                        holder.gwentIv.setImageResource(CardStrings.factionIconRes(map.get("faction").toString()));
                    } else {
                        holder.gwentIv.setVisibility(View.GONE);
                    }
                    return;
                }

                // This deckType shows dust plus four rarity counts over a faction background drawn
                // from assets. The rarity keys are looked up by string resource, so they must
                // match the resource text for the device's language.
                if ("hearthstone".equals(map.get("deckType"))) {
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

                    String dustStr = "0";
                    if (map.containsKey("build")) {
                        dustStr = map.get("build") != null ? map.get("build").toString() : "";
                        if (dustStr.contains(".")) {
                            dustStr = dustStr.substring(0, dustStr.indexOf("."));
                        }
                    }
                    holder.dustTv.setText(context.getString(R.string.dust) + "\uff1a" + dustStr);
                    final String bgIcon = "img/stone/smartfaction/" + CardStrings.normalizeClassKey(map.get("faction") != null ? map.get("faction").toString() : "") + ".png";
                    GlideUtils.loadAssetRounded(glide, holder.bgIv, bgIcon, 0);
                    final Map rarityInfo = gson.fromJson(map.get("rarityInfo") != null ? map.get("rarityInfo").toString() : "", HashMap.class);
                    String legendStr = "0";
                    if (rarityInfo != null && rarityInfo.containsKey(context.getString(R.string.legend))) {
                        legendStr = rarityInfo.get(context.getString(R.string.legend)) != null ? rarityInfo.get(context.getString(R.string.legend)).toString() : "";
                        if (legendStr.contains(".")) {
                            legendStr = legendStr.substring(0, legendStr.indexOf("."));
                        }
                    }
                    holder.legendTv.setText(context.getString(R.string.legend_2) + "\uff1a" + legendStr);
                    String rareStr = "0";
                    if (rarityInfo != null && rarityInfo.containsKey(context.getString(R.string.rare))) {
                        final String rareValue = rarityInfo.get(context.getString(R.string.rare)) != null ? rarityInfo.get(context.getString(R.string.rare)).toString() : "";
                        if (rareValue.contains(".")) {
                            rareStr = rareValue.substring(0, rareValue.indexOf("."));
                        }
                    }
                    holder.rareTv.setText(context.getString(R.string.rarity_2) + "\uff1a" + rareStr);
                    String epicStr = "0";
                    if (rarityInfo != null && rarityInfo.containsKey(context.getString(R.string.epic))) {
                        final String epicValue = rarityInfo.get(context.getString(R.string.epic)) != null ? rarityInfo.get(context.getString(R.string.epic)).toString() : "";
                        if (epicValue.contains(".")) {
                            epicStr = epicValue.substring(0, epicValue.indexOf("."));
                        }
                    }
                    holder.epicTv.setText(context.getString(R.string.epic_2) + "\uff1a" + epicStr);
                    String commonStr = "0";
                    if (rarityInfo != null && rarityInfo.containsKey(context.getString(R.string.normal))) {
                        final String commonValue = rarityInfo.get(context.getString(R.string.normal)) != null ? rarityInfo.get(context.getString(R.string.normal)).toString() : "";
                        if (commonValue.contains(".")) {
                            commonStr = commonValue.substring(0, commonValue.indexOf("."));
                        }
                    }
                    holder.commonTv.setText(context.getString(R.string.common_2) + "\uff1a" + commonStr);
                    return;
                }

                // This deckType reads the fixed keys Legendary, Silver, Gold and Bronze from
                // rarityInfo. They are shown under the rainbow, silver, gold and copper labels,
                // and the background comes from a faction asset.
                if ("verse".equals(map.get("deckType"))) {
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

                    holder.dustTv.setText(context.getString(R.string.build) + "\uff1a" + map.get("build"));
                    final String bgIcon = "img/verse/smartfaction/" + map.get("faction") + ".png";
                    GlideUtils.loadAssetRounded(glide, holder.bgIv, bgIcon, 0);

                    final Map rarityInfo = gson.fromJson(map.get("rarityInfo").toString(), HashMap.class);
                    String legendStr = "0";
                    if (rarityInfo != null && rarityInfo.containsKey("Legendary")) {
                        legendStr = rarityInfo.get("Legendary").toString();
                        if (legendStr.contains(".")) {
                            legendStr = legendStr.substring(0, legendStr.indexOf("."));
                        }
                    }
                    holder.legendTv.setText(context.getString(R.string.rainbow_deck) + "\uff1a" + legendStr);
                    String rareStr = "0";
                    if (rarityInfo != null && rarityInfo.containsKey("Silver")) {
                        final String rareValue = rarityInfo.get("Silver").toString();
                        if (rareValue.contains(".")) {
                            rareStr = rareValue.substring(0, rareValue.indexOf("."));
                        }
                    }
                    holder.rareTv.setText(context.getString(R.string.silver_deck) + "\uff1a" + rareStr);
                    String epicStr = "0";
                    if (rarityInfo != null && rarityInfo.containsKey("Gold")) {
                        final String epicValue = rarityInfo.get("Gold").toString();
                        if (epicValue.contains(".")) {
                            epicStr = epicValue.substring(0, epicValue.indexOf("."));
                        }
                    }
                    holder.epicTv.setText(context.getString(R.string.gold_deck) + "\uff1a" + epicStr);
                    String commonStr = "0";
                    if (rarityInfo != null && rarityInfo.containsKey("Bronze")) {
                        final String commonValue = rarityInfo.get("Bronze").toString();
                        if (commonValue.contains(".")) {
                            commonStr = commonValue.substring(0, commonValue.indexOf("."));
                        }
                    }
                    holder.commonTv.setText(context.getString(R.string.copper_deck) + "\uff1a" + commonStr);
                    return;
                }

                // This deckType uses day or night text colors and a plain rounded background. It
                // shows color icons and four rarity counts, each looked up first by its
                // capitalized key and then in lower case.
                if (map.get("deckType").equals("magic")) {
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
                    GlideUtils.loadResourceRounded(glide, holder.bgIv, nightMode ? R.drawable.bg_2c_r3 : R.drawable.bg_f2_raid3, 0);
                    if (!EmptyUtils.isNull(map.get("color"))) {
                        holder.magicLlay.setVisibility(View.VISIBLE);
                        holder.magicLlay.removeAllViews();
                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                        lp2.setMargins(0, 0, ScreenUtils.dp2px(context, 5), 0);
                        // A and C are removed first, and each remaining letter W, B, U, R or G
                        // gets its mana icon. "WUC" gives two icons. Any other letter still adds
                        // an ImageView with no image.
                        final String colors = map.get("color").toString().replace("A", "").replace("C", "");
                        for (int i = 0; i < colors.length(); i++) {
                            ImageView ivItem = new ImageView(context);
                            switch (String.valueOf(colors.charAt(i))) {
                                case "W":
                                    ivItem.setImageResource(CardStrings.manaIconRes("white"));
                                    break;
                                case "B":
                                    ivItem.setImageResource(CardStrings.manaIconRes("black"));
                                    break;
                                case "U":
                                    ivItem.setImageResource(CardStrings.manaIconRes("blue"));
                                    break;
                                case "R":
                                    ivItem.setImageResource(CardStrings.manaIconRes("red"));
                                    break;
                                case "G":
                                    ivItem.setImageResource(CardStrings.manaIconRes("green"));
                                    break;
                            }
                            ivItem.setLayoutParams(lp2);
                            holder.magicLlay.addView(ivItem);
                        }
                    } else {
                        holder.magicLlay.setVisibility(View.GONE);
                    }

                    final Map rarityInfo = gson.fromJson(map.get("rarityInfo").toString(), HashMap.class);
                    String legendStr = "0";
                    if (rarityInfo != null && rarityInfo.containsKey("Mythic Rare")) {
                        legendStr = rarityInfo.get("Mythic Rare").toString();
                        if (legendStr.contains(".")) {
                            legendStr = legendStr.substring(0, legendStr.indexOf("."));
                        }
                    } else if (rarityInfo != null && rarityInfo.containsKey("Mythic Rare".toLowerCase())) {
                        legendStr = rarityInfo.get("Mythic Rare".toLowerCase()).toString();
                        if (legendStr.contains(".")) {
                            legendStr = legendStr.substring(0, legendStr.indexOf("."));
                        }
                    }
                    holder.legendTv.setText(context.getString(R.string.mythic_2) + "\uff1a" + legendStr);
                    String rareStr = "0";
                    if (rarityInfo != null && rarityInfo.containsKey("Rare")) {
                        final String rareValue = rarityInfo.get("Rare").toString();
                        if (rareValue.contains(".")) {
                            rareStr = rareValue.substring(0, rareValue.indexOf("."));
                        }
                    } else if (rarityInfo != null && rarityInfo.containsKey("Rare".toLowerCase())) {
                        final String rareValue = rarityInfo.get("Rare".toLowerCase()).toString();
                        if (rareValue.contains(".")) {
                            rareStr = rareValue.substring(0, rareValue.indexOf("."));
                        }
                    }
                    holder.rareTv.setText(context.getString(R.string.rarity_2) + "\uff1a" + rareStr);
                    String epicStr = "0";
                    if (rarityInfo != null && rarityInfo.containsKey("Common")) {
                        final String epicValue = rarityInfo.get("Common").toString();
                        if (epicValue.contains(".")) {
                            epicStr = epicValue.substring(0, epicValue.indexOf("."));
                        }
                    } else if (rarityInfo != null && rarityInfo.containsKey("Common".toLowerCase())) {
                        final String epicValue = rarityInfo.get("Common".toLowerCase()).toString();
                        if (epicValue.contains(".")) {
                            epicStr = epicValue.substring(0, epicValue.indexOf("."));
                        }
                    }
                    holder.epicTv.setText(context.getString(R.string.common_2) + "\uff1a" + epicStr);
                    String commonStr = "0";
                    if (rarityInfo != null && rarityInfo.containsKey("Uncommon")) {
                        final String commonValue = rarityInfo.get("Uncommon").toString();
                        if (commonValue.contains(".")) {
                            commonStr = commonValue.substring(0, commonValue.indexOf("."));
                        }
                    } else if (rarityInfo != null && rarityInfo.containsKey("Uncommon".toLowerCase())) {
                        final String commonValue = rarityInfo.get("Uncommon".toLowerCase()).toString();
                        if (commonValue.contains(".")) {
                            commonStr = commonValue.substring(0, commonValue.indexOf("."));
                        }
                    }
                    holder.commonTv.setText(context.getString(R.string.uncommon_2) + "\uff1a" + commonStr);
                } else {
                    holder.deckRlay.setVisibility(View.GONE);
                }
            } else {
                holder.deckRlay.setVisibility(View.GONE);
            }
        } else if (map.containsKey("deck_id")) {
            holder.parentViewRlay.setVisibility(View.GONE);
            holder.parentRlay.setVisibility(View.GONE);
            holder.parentCardRlay.setVisibility(View.VISIBLE);

            holder.deckRlay.setOnClickListener(v -> openDeckLink(map, v));
            DeckGameCardBean mDeckGameCardBean = JsonUtils.getInstance().getGson().fromJson(map.toString(),
                    new TypeToken<DeckGameCardBean>() {
                    }.getType());

            if (mDeckGameCardBean != null) {
                // Names longer than 14 characters are cut to their first 14 plus "...". A
                // 20-character name shows 14 characters and the ellipsis.
                if (mDeckGameCardBean.getDeck_name().length() <= 14) {
                    holder.deckCardNameTv.setText(mDeckGameCardBean.getDeck_name());
                } else {
                    holder.deckCardNameTv.setText(mDeckGameCardBean.getDeck_name().substring(0, 14) + "...");
                }

                if (mDeckGameCardBean.getPrice() <= 0) {
                    holder.priceTv.setVisibility(View.GONE);
                } else {
                    holder.priceTv.setVisibility(View.VISIBLE);
                    // The price is shown only when above 0. It is divided by 100 before
                    // formatting, so 12345 prints as 123.45 between the estimate and currency
                    // strings.
                    holder.priceTv.setText(context.getString(R.string.estimate) + StringUtils.formatDecimal(mDeckGameCardBean.getPrice() / 100.0) + context.getString(R.string.yuan));
                }
                holder.cardNumTv.setText(context.getString(R.string.card_num)
                        + mDeckGameCardBean.getCard_number() + context.getString(R.string.expand));
                holder.dateTv.setText(DateUtils.formatDateFromSeconds(mDeckGameCardBean.getUpdate_at()));

                // Cleared first so a recycled holder doesn't keep old tags. Game tags come first,
                // then the show_attr entries: an "image" entry adds 20 dp icons, a "text" entry
                // adds 13 sp labels, and other show types are ignored.
                holder.tagLlay.removeAllViews();
                if (mDeckGameCardBean.getGame_tags() != null) {
                    for (String tag : mDeckGameCardBean.getGame_tags()) {
                        View view = LayoutInflater.from(context).inflate(R.layout.layout_deck_card_tag_item, null);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = ScreenUtils.dip2px(context, 5);
                        view.setLayoutParams(lp);
                        TextView textView = view.findViewById(R.id.tv);
                        textView.setText(tag);
                        holder.tagLlay.addView(view);
                    }
                }

                if (mDeckGameCardBean.getShow_attr() != null) {
                    for (DeckCardShowAttrBean showAttrBean : mDeckGameCardBean.getShow_attr()) {
                        if (showAttrBean.getShow_type().equals("image")) {
                            for (String item : showAttrBean.getAttrs()) {
                                ImageView ivTag = new ImageView(context);
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(context, 20),
                                        ScreenUtils.dip2px(context, 20));
                                lp.leftMargin = ScreenUtils.dip2px(context, 5);
                                lp.topMargin = ScreenUtils.dip2px(context, 3);
                                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                                ivTag.setLayoutParams(lp);
                                GlideUtils.loadWithLogging(Glide.with(context), ivTag, item);
                                holder.tagLlay.addView(ivTag);
                            }

                        } else if (showAttrBean.getShow_type().equals("text")) {
                            for (String item : showAttrBean.getAttrs()) {
                                TextView tvTag = new TextView(context);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.leftMargin = ScreenUtils.dip2px(context, 5);
                                tvTag.setLayoutParams(lp);
                                tvTag.setText(item);
                                tvTag.setTextColor(ContextCompat.getColor(context, R.color.color_black));
                                tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                holder.tagLlay.addView(tvTag);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing happens without a url key. Otherwise the value is turned into a string and handed to
     * the deep-link router.
     */
    private void openDeckLink(Map map, View v) {
        if (!map.containsKey("url")) {
            return;
        }
        final String url = map.get("url") + "";
        DeepLinkRouter.openUrl(context, url);
    }

    private void openLorDeck(int id, View v) {
        LorDeckDetailsActivity.startDeckDetails(context, id, false);
    }

    /**
     * Picks the detail screen from deckType and returns without launching for any other value. All
     * screens get deckId, gameStr and isEdit false; two of them also get isCreate false.
     */
    private void openDeck(Map map, int id, View v) {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        if ("hearthstone".equals(map.get("deckType"))) {
            intent.setClass(context, HsDeckActivity.class);
        } else if ("verse".equals(map.get("deckType"))) {
            intent.setClass(context, VerseDeckActivity.class);
        } else if ("magic".equals(map.get("deckType"))) {
            intent.setClass(context, MagicDetailsActivity.class);
        } else if ("gwent".equals(map.get("deckType"))) {
            intent.setClass(context, GwentDetailsActivity.class);
            bundle.putBoolean("isCreate", false);
        } else if ("hundred".equals(map.get("deckType"))) {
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
     * Opens a post and records it. For video posts, when the current Jzvd has state 5 and a URL
     * that differs from this post's video URL, the tap is dropped. The title color helper runs
     * before the URL check, so a post with no URL still has its title recolored and then nothing
     * else happens.
     */
    private void handleClick(int position, BBSVH holder, RsFeedRecommendBean post, View thumbView) {
        try {
            if (post.getType() == 14) {
                // Ignore the click while a different video is playing
                final Jzvd jzVideo = Jzvd.CURRENT_JZVD;
                if (jzVideo != null && jzVideo.state == 5) {
                    final JZDataSource videoSource = jzVideo.jzDataSource;
                    if (videoSource != null && !EmptyUtils.isNull(videoSource.getCurrentUrl()) && !EmptyUtils.isEmptyString(post.getVideo_url())) {
                        if (!Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().equals(post.getVideo_url())) {
                            return;
                        }
                    }
                }
            }
            FeedViewHelper.setTextColors(nightMode, holder.titleTv);
            if (EmptyUtils.isEmptyString(post.getUrl())) {
                return;
            }
            // Marks the post as read only after the open call returns, using the current time. An
            // exception from the router skips the mark and the analytics, and it is printed by the
            // catch below.
            DeepLinkRouter.openUrlInView(context, post.getUrl(), thumbView, position);
            readHistory.markRead(post.getId(), String.valueOf(userId), System.currentTimeMillis());

            // Ad clicks report a 1-based feed place. trackClick sends the raw 0-based position,
            // which counts the header and carousel rows.
            if (post.getType() == 31) {
                AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_click", new String[]{"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place"},
                        "app_conmmunity_feed_ad", String.valueOf(post.getId()), String.valueOf(tagId), AppUtils.getSourcePlaceName(sourcePlace),
                        String.valueOf((position + 1)));
            } else {
                trackClick(position, post);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the click_post event with the source place name, tagId, the adapter position, post
     * type, post id, the post's tag ids and familyTagId.
     */
    private void trackClick(int position, RsFeedRecommendBean post) {
        AnalyticsTracker.getInstance().trackEventWithKeys(context, "click_post", new String[]{"source_place", "tag_id", "feed_place", "type", "author_id", "source_id", "tags_id", "family_tag_id"},
                AppUtils.getSourcePlaceName(sourcePlace), String.valueOf(tagId),
                String.valueOf(position), String.valueOf(post.getType()), String.valueOf(post.getId()), String.valueOf(post.getId()),
                post.getRsTagsIds(), String.valueOf(familyTagId));
    }

    /**
     * Callbacks the host screen provides. This adapter calls onItemCloseClick from the close icon,
     * onMoreTagTap from the "more" tag tile and onSortViewClick from the sort bar.
     */
    public interface FeedActionListener {
        public void onTopicUrlClick(String url, int position);

        public void onItemCloseClick(View v, int position, String id);

        public void onUrlClick(String url);

        public void onMoreTagTap();

        public void onCardClick(int tagId, int type, int place, int feedIndex, int author_id);

        public void onSortViewClick(View v);
    }

    /**
     * Holder for a third-party ad. The ad's own view is moved into adParent at bind time, and dv0
     * takes the day or night divider color.
     */
    public class AdVH extends RecyclerView.ViewHolder {
        @Bind(R.id.express_ad_container)
        public ViewGroup adParent;
        @Bind(R.id.bbsDv)
        public View dv;
        @Bind(R.id.dv0)
        public View dv0;

        public AdVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class RDefaultViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.article_bg_rl)
        public RelativeLayout articleBgRl;

        @Bind(R.id.play_img)
        public ImageView play_img;

        @Bind(R.id.article_replies)
        public TextView articleReplies;

        @Bind(R.id.feed_thumb)
        public ImageView feedThumb;

        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.feed_description)
        public TextView feedDescription;
        @Bind(R.id.article_time)
        public TextView articleTime;
        @Bind(R.id.article_reply_logo)
        public ImageView articleReplyLogo;

        @Bind(R.id.clazz_icon_iv)
        public ImageView clazzIconIv;
        @Bind(R.id.art_type_tv)
        public TextView artTypeTv;
        @Bind(R.id.closeIv)
        public ImageView closeIv;

        @Bind(R.id.adTitleTv)
        public TextView adTitleTv;

        @Bind(R.id.adIconIv)
        public CircleImageView adIconIv;

        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.article_time_tv)
        public TextView article_time_tv;
        @Bind(R.id.article_time_icon)
        public ImageView article_time_icon;
        @Bind(R.id.tv)
        public TextView tv;
        @Bind(R.id.article_recommend)
        public TextView article_recommend;

        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;

        public int[] sizes;

        /**
         * The thumbnail is 8/25 of the window width, with a height of 2/3 of that; on a 1080 px
         * screen that is 345 by 230. The play icon is a square one tenth of the width, centered.
         */
        public RDefaultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            sizes = new int[2];
            articleTime.setVisibility(View.GONE);
            final int screenWidth = ScreenUtils.getWindowWidth(context);
            sizes[0] = screenWidth * 8 / 25;
            sizes[1] = sizes[0] * 2 / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
            feedThumb.setLayoutParams(params);

            final int imgWidth = screenWidth / 10;
            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            ll.addRule(RelativeLayout.CENTER_IN_PARENT);
            play_img.setLayoutParams(ll);
        }
    }

    public class RHeadViewHolder extends RecyclerView.ViewHolder {
        private ViewPager pager;
        private LinearLayout dotLayout;
        private View emptyView;
        private ImageView bgImage;

        /**
         * The pager's height is 14/50 of the window width, 302 px on a 1080 px screen, with the
         * normal 18 margin on each side and a 15 dp spacer below.
         */
        public RHeadViewHolder(View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.viewPager);
            dotLayout = itemView.findViewById(R.id.dotLayout);
            emptyView = itemView.findViewById(R.id.empty_view);
            bgImage = itemView.findViewById(R.id.bg_iv);
            final int width = ScreenUtils.getWindowWidth(context);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pager.getLayoutParams();
            lp.height = width * 14 / 50;
            lp.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_normal_18);
            lp.rightMargin = (int) context.getResources().getDimension(R.dimen.margin_normal_18);
            pager.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            lp2.height = ScreenUtils.dp2px(context, 15);
            emptyView.setLayoutParams(lp2);
        }
    }

    /**
     * Carries the size read on the video thread to MessageHandler, together with the holder whose
     * video frame it resizes.
     */
    public class VideoFrameInfo {
        public float videoWidth;
        public float videoHeight;
        public BBSVH holder;
    }

    /**
     * One holder for every post layout. bindItem and its helpers turn its sections on and off, so
     * each bind must set the visibility of every section it uses.
     */
    public class BBSVH extends RecyclerView.ViewHolder {
        @Bind(R.id.deckRlay)
        public RelativeLayout deckRlay;
        @Bind(R.id.bbsLlay)
        public LinearLayout bbsLay;
        @Bind(R.id.line)
        public View line;

        @Bind(R.id.tvCommentNum)
        public TextView tvCommentNum;
        @Bind(R.id.dv0)
        public View viewLine;

        @Bind(R.id.tvContent)
        public TextView tvContent;

        @Bind(R.id.titleTv)
        public TextView titleTv;
        @Bind(R.id.timeTv1)
        public TextView timeTv;
        @Bind(R.id.closeIv)
        public ImageView closeIv;

        @Bind(R.id.rlNewsTopicParent)
        public LinearLayout rlNewsTopicParent;


        @Bind(R.id.leveRlay)
        public RelativeLayout leveRlay;
        @Bind(R.id.user_bage_ll)
        public LinearLayout userBadgesLlay;

        @Bind(R.id.user_name)
        public TextView userNameTv;

        @Bind(R.id.user_icon)
        public CircleImageView headerIv;
        @Bind(R.id.user_icon_bg)
        public CircleImageView headerIvBg;
        @Bind(R.id.ivTopic)
        public ImageView ivTopic;

        @Bind(R.id.art_type_tv)
        public TextView bbsRsTagTitleTv;
        @Bind(R.id.bbsDv)
        public View bbsDv;
        @Bind(R.id.reply_iv)
        public ImageView replyIv;
        @Bind(R.id.likeIv)
        public ImageView likeIv;
        @Bind(R.id.unLikeIv)
        public ImageView unLikeIv;
        @Bind(R.id.likeTv)
        public TextView likeTv;
        @Bind(R.id.unLikeTv)
        public TextView unLikeTv;
        @Bind(R.id.bbsTitleRecommendTv)
        public TextView bbsTitleRecommendTv;
        @Bind(R.id.topicInfoRl)
        public RelativeLayout topicInfoRl;

        /**
         * Slot sizes computed once in the constructor from the adapter's screenWidth. They are
         * shared by the image slot and the video frame resizing in MessageHandler.
         */
        public int coverHeight;
        public int portraitHeight;
        public int landscapeWidth;
        @Bind(R.id.more_iv)
        public ImageView more_iv;
        @Bind(R.id.user_level)
        public TextView userLevelTv;

        @Bind(R.id.levelHolderIv)
        public ImageView levelHolderIv;

        @Bind(R.id.hundredUserRlay)
        public RelativeLayout hundredUserRlay;
        @Bind(R.id.contentLlay)
        public LinearLayout contentLlay;
        @Bind(R.id.cardNumTv)
        public TextView cardNumTv;
        @Bind(R.id.dateTv)
        public TextView dateTv;
        @Bind(R.id.tagLlay)
        public LinearLayout tagLlay;
        @Bind(R.id.dustTv)
        public TextView dustTv;
        @Bind(R.id.magicLlay)
        public LinearLayout magicLlay;
        @Bind(R.id.rareTv)
        public TextView rareTv;
        @Bind(R.id.commonTv)
        public TextView commonTv;
        @Bind(R.id.epicTv)
        public TextView epicTv;
        @Bind(R.id.legendTv)
        public TextView legendTv;
        @Bind(R.id.goTv)
        public TextView goTv;
        @Bind(R.id.goDetailsTv)
        public TextView goDetailsTv;
        @Bind(R.id.remindTv)
        public TextView remindTv;
        @Bind(R.id.deckCardNameTv)
        public TextView deckCardNameTv;
        @Bind(R.id.priceTv)
        public TextView priceTv;
        @Bind(R.id.deckNameTv)
        public TextView deckNameTv;
        @Bind(R.id.gwentIv)
        public ImageView gwentIv;
        @Bind(R.id.eNameTv)
        public TextView eNameTv;
        @Bind(R.id.parentRlay)
        public RelativeLayout parentRlay;
        @Bind(R.id.parentViewRlay)
        public RelativeLayout parentViewRlay;
        @Bind(R.id.lorParentRlay)
        public RelativeLayout lorParentRlay;
        @Bind(R.id.parentCardRlay)
        public RelativeLayout parentCardRlay;
        @Bind(R.id.lorNameTv)
        public TextView lorNameTv;
        @Bind(R.id.lorTimeTv)
        public TextView lorTimeTv;
        @Bind(R.id.hundredRlay)
        public RelativeLayout hundredRlay;
        @Bind(R.id.bgIv)
        public ImageView bgIv;
        @Bind(R.id.regionRlay)
        public RelativeLayout regionRlay;
        @Bind(R.id.regionLlay)
        public LinearLayout regionLlay;
        @Bind(R.id.heroLlay)
        public LinearLayout heroLlay;
        @Bind(R.id.nameTv)
        public TextView nameTv;
        @Bind(R.id.hundredIvLlay)
        public LinearLayout hundredIvLlay;
        @Bind(R.id.userRlay)
        public RelativeLayout userRlay;

        @Bind(R.id.leftIv)
        public ImageView leftIv;
        @Bind(R.id.rightIv)
        public ImageView rightIv;
        @Bind(R.id.centerIv)
        public ImageView centerIv;

        @Bind(R.id.hotReviewLl)
        public RelativeLayout hotReviewLl;
        @Bind(R.id.hot_review_images_ll)
        public LinearLayout hotReviewImagesLl;
        @Bind(R.id.hot_review_content_tv)
        public TextView hotReviewContentTv;
        @Bind(R.id.hot_review_icon)
        public ImageView originalIv;
        @Bind(R.id.hot_user_name_tv)
        public TextView hotUserNameTv;


        @Bind(R.id.voteRlay)
        public RelativeLayout voteRlay;
        @Bind(R.id.redRlay)
        public RelativeLayout redRlay;
        @Bind(R.id.redTv)
        public TextView redTv;
        @Bind(R.id.redPercentTv)
        public TextView redPercentTv;
        @Bind(R.id.voteRedIv)
        public ImageView voteRedIv;
        @Bind(R.id.redPercentBgTv)
        public TextView redPercentBgTv;

        @Bind(R.id.blueRlay)
        public RelativeLayout blueRlay;
        @Bind(R.id.blueTv)
        public TextView blueTv;
        @Bind(R.id.bluePercentTv)
        public TextView bluePercentTv;
        @Bind(R.id.voteBlueIv)
        public ImageView voteBlueIv;
        @Bind(R.id.bluePercentBgTv)
        public TextView bluePercentBgTv;
        @Bind(R.id.videoCardView)
        public CardView videoCardView;
        @Bind(R.id.videoView)
        public FrameLayout videoView;

        /**
         * Glide target reused across binds for single images whose size isn't known in advance. It
         * sizes the slot from the loaded drawable.
         */
        public Target<Drawable> imageTarget;
        public int[] spareSize;

        private LinearLayout.LayoutParams imageParams;

        /**
         * Current width and height of the single-image slot. The web cover loader receives it, and
         * setImageSize updates it.
         */
        public int[] layoutSize;

        @Bind(R.id.webBbsRl)
        public RelativeLayout webBbsRl;

        @Bind(R.id.webBbsTv)
        public TextView webBbsTv;

        @Bind(R.id.webBbsIv)
        public ImageView webBbsIv;

        @Bind(R.id.topicIvLl)
        public LinearLayout threeImgRl;

        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;


        /**
         * Colors every static part of the row for day or night. Read posts get a dimmer title
         * color than unread ones in both modes.
         */
        public void applyNightTheme(boolean read) {
            FeedViewHelper.applyTextTheme(tag_layout, bbsRsTagTitleTv, nightMode);
            FeedViewHelper.setReplyIcon(replyIv, nightMode);
            if (nightMode) {
                if (read) {
                    titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                } else {
                    titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                }
                tvContent.setTextColor((ContextCompat.getColor(context, R.color.color_787878)));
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
                if (read) {
                    titleTv.setTextColor(ContextCompat.getColor(context, R.color.second_title_color));
                } else {
                    titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                }
                tvContent.setTextColor((ContextCompat.getColor(context, R.color.color_656565)));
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
         * Portrait images get landscapeWidth by portraitHeight, square ones a landscapeWidth
         * square, and landscape ones full width at coverHeight. On a 1080 px screen at density 3
         * those are 360x561, 360x360 and 972x432, where 972 is the 36 dp-narrower width kept in
         * layoutSize. imageParams is the view's own params object, so it is changed in place.
         */
        private void setImageSize(int width, int height) {
            if (height > width) {
                imageParams.height = layoutSize[1] = portraitHeight;
                imageParams.width = layoutSize[0] = landscapeWidth;
                ivTopic.setLayoutParams(imageParams);
            } else if (height == width) {
                imageParams.height = layoutSize[1] = landscapeWidth;
                imageParams.width = layoutSize[0] = landscapeWidth;
                ivTopic.setLayoutParams(imageParams);
            } else {
                imageParams.height = layoutSize[1] = coverHeight;
                layoutSize[0] = screenWidth - ScreenUtils.dp2px(context, 36);
                imageParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                ivTopic.setLayoutParams(imageParams);
            }
        }

        public BBSVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            spareSize = new int[2];
            layoutSize = new int[2];
            // The three card images share the width less 36 dp, split in three, at 13/20 of that
            // height. On 1080 px at density 3 each is 324 by 210, and the middle one has 3 dp on
            // each side.
            int cardWidth = (screenWidth - ScreenUtils.dip2px(itemView.getContext(), 36)) / 3;
            int cardHeight = cardWidth * 13 / 20;
            leftIv.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, cardHeight));
            rightIv.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, cardHeight));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cardWidth, cardHeight);
            lp.setMargins(ScreenUtils.dp2px(itemView.getContext(), 3), 0, ScreenUtils.dp2px(itemView.getContext(), 3), 0);
            centerIv.setLayoutParams(lp);
            hundredUserRlay.setVisibility(View.GONE);
            more_iv.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The negative bottom margin pulls the next part of the row up by 10 dp over the deck
            // view.
            lp3.setMargins(0, 0, 0, ScreenUtils.dp2px(itemView.getContext(), -10));
            parentViewRlay.setLayoutParams(lp3);

            // A new holder starts with these fields at zero, so each holder computes them.
            // coverHeight is (width - 102 dp) * 19 / 34: on 1080 px at density 3 that is 774 * 19
            // / 34 = 432.
            if (coverHeight == 0) {
                coverHeight = (screenWidth - ScreenUtils.dp2px(context, 102)) * 19 / 34;
            }
            if (portraitHeight == 0) {
                portraitHeight = screenWidth * 39 / 75;
            }
            if (landscapeWidth == 0) {
                landscapeWidth = screenWidth * 25 / 75;
            }

            // Until an image loads, the slot is 130 dp narrower than the screen and coverHeight
            // tall. The video frame and the web block start at the same height.
            layoutSize[0] = screenWidth - ScreenUtils.dp2px(context, 130);
            imageParams = (LinearLayout.LayoutParams) ivTopic.getLayoutParams();
            imageParams.height = layoutSize[1] = coverHeight;
            ivTopic.setLayoutParams(imageParams);
            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            lp2.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp2.height = coverHeight;
            videoView.setLayoutParams(lp2);

            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) webBbsRl.getLayoutParams();
            ll.height = coverHeight;
            webBbsRl.setLayoutParams(ll);
            // On load, the slot is resized to the drawable's own aspect before it is shown. A GIF
            // is started by hand because a CustomTarget, unlike an ImageView target, does not
            // start animation. A failed load hides the image.
            imageTarget = new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    setImageSize(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                    ivTopic.setImageDrawable(resource);
                    if (resource instanceof GifDrawable) {
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        gifDrawable.start();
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

    }

    /**
     * Header row holder: the pinned posts with expand and collapse, the sort bar, and the strip of
     * followed tags.
     */
    public class TopVH extends RecyclerView.ViewHolder {
        private View bbsDivider;
        private LinearLayout topContainer, expandBar;
        private ImageView arrowIv;
        private TextView sortTv, expandTv;
        private RelativeLayout topRl;
        private List<BBSSimplePostBean> posts;
        private RelativeLayout.LayoutParams topParams;
        /**
         * Each frame writes the animated int into topRl's height. It has a 1 s duration and
         * restart repeat mode.
         */
        private ValueAnimator valueAnimator = ObjectAnimator.ofInt();
        private LinearLayout followTagsLl;
        private HorizontalScrollView tagScrollView;

        public TopVH(final View itemView) {
            super(itemView);
            topContainer = itemView.findViewById(R.id.top_ll);
            arrowIv = itemView.findViewById(R.id.header_iv);
            sortTv = itemView.findViewById(R.id.sort_tv);
            expandTv = itemView.findViewById(R.id.expand_tv);
            bbsDivider = itemView.findViewById(R.id.bbsDv);
            expandBar = itemView.findViewById(R.id.expand_ll);
            followTagsLl = itemView.findViewById(R.id.follow_tags_ll);
            topRl = itemView.findViewById(R.id.top_rl);
            tagScrollView = itemView.findViewById(R.id.horizontal_scroll_view);
            topParams = (RelativeLayout.LayoutParams) topRl.getLayoutParams();

            valueAnimator.setDuration(1000);
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    topParams.height = (Integer) animation.getAnimatedValue();
                    topRl.setLayoutParams(topParams);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Log.e("onAnimationEnd", "====" + topContainer.getHeight());
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }

        /**
         * Draws one tile per followed tag, then a "more" tile. Missing tags hide the whole strip.
         * Any exception, such as a bad color string, is printed and leaves the tiles built so far.
         */
        public void bindFollowTags(final int position) {
            try {
                if (tagClazz == null || EmptyUtils.isEmptyList(tagClazz.getTags())) {
                    tagScrollView.setVisibility(View.GONE);
                    return;
                }
                tagScrollView.setVisibility(View.VISIBLE);
                followTagsLl.removeAllViews();
                for (RsTagListBean item : tagClazz.getTags()) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_iv_tv_layout_rl, null);
                    TextView tvContent = view.findViewById(R.id.tv);
                    ImageView ivContent = view.findViewById(R.id.iv);
                    ivContent.setBackgroundResource(nightMode ? R.drawable.solid_000000_5 : R.drawable.solid_ffffff_5);
                    ivContent.setPadding(ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 5),
                            ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 5));
                    // A tag with a font color gets that color at 0.15 alpha as its tile
                    // background. mutate() is called first so the change doesn't reach other views
                    // built from the same drawable resource.
                    if (!TextUtils.isEmpty(item.getTag().getFont_color())) {
                        GradientDrawable drawable = (GradientDrawable) ivContent.getBackground();
                        drawable.mutate();
                        int color = Color.parseColor(item.getTag().getFont_color());
                        int c = AppUtils.applyAlphaToColor(0.15f, color);
                        drawable.setColor(c);
                    }
                    RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) ivContent.getLayoutParams();
                    iconLp.height = ScreenUtils.dp2px(context, 60);
                    iconLp.width = ScreenUtils.dp2px(context, 60);
                    ivContent.setLayoutParams(iconLp);
                    GlideUtils.loadWithLogging(glide,ivContent, item.getTag().getIcon());
                    tvContent.setText(item.getTag().getTitle());
                    followTagsLl.addView(view);

                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) view.getLayoutParams();
                    lp2.rightMargin = ScreenUtils.dp2px(context, 10);
                    // Only the first tile gets a 20 dp left margin, and every tile has 10 dp on
                    // the right. The title is pinned to the icon's left and right edges so it
                    // centers under it.
                    lp2.leftMargin = (followTagsLl.getChildCount() == 1 ? ScreenUtils.dp2px(context, 20) : 0);
                    view.setLayoutParams(lp2);

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
                    lp.addRule(RelativeLayout.ALIGN_LEFT, ivContent.getId());
                    lp.addRule(RelativeLayout.ALIGN_RIGHT, ivContent.getId());
                    tvContent.setLayoutParams(lp);
                    view.setOnClickListener(v -> onTagClick(item, v));
                }
                addMoreTagButton(followTagsLl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The closing tile, with a 20 dp inner padding around an arrow, opens more tags through
         * onMoreTagClick. It gets the 20 dp left margin only when it is the only tile.
         */
        private void addMoreTagButton(LinearLayout ll) {

            final View view = LayoutInflater.from(context).inflate(R.layout.item_iv_tv_layout_rl, null);
            final TextView tvmore = view.findViewById(R.id.tv);
            ImageView ivContent = view.findViewById(R.id.iv);

            RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) ivContent.getLayoutParams();
            iconLp.height = ScreenUtils.dp2px(context, 60);
            iconLp.width = ScreenUtils.dp2px(context, 60);
            ivContent.setLayoutParams(iconLp);
            ivContent.setBackgroundResource(R.drawable.solid_268ffa_5);
            ivContent.setPadding(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20),
                    ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
            ivContent.setImageResource(R.mipmap.arrow_right_white_icon);
            tvmore.setText(context.getResources().getString(R.string.more_tag));
            ll.addView(view);

            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp2.rightMargin = ScreenUtils.dp2px(context, 10);
            lp2.leftMargin = (ll.getChildCount() == 1 ? ScreenUtils.dp2px(context, 20) : 0);
            view.setLayoutParams(lp2);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvmore.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_LEFT, ivContent.getId());
            lp.addRule(RelativeLayout.ALIGN_RIGHT, ivContent.getId());
            tvmore.setLayoutParams(lp);
            view.setOnClickListener(this::onMoreTagClick);
        }

        /**
         * Rebuilds the pinned list from scratch on each bind, showing all posts when the shared
         * topExpanded flag is set and otherwise the first topVisibleCount. Without pinned posts,
         * the divider is hidden and the list stays empty.
         */
        public void bindTop(final int position) {
            topContainer.removeAllViews();
            if (topPostJson == null || EmptyUtils.isEmptyList(topPostJson.getPosts())) {
                bbsDivider.setVisibility(View.GONE);
            } else {
                bbsDivider.setVisibility(View.VISIBLE);
                posts = topPostJson.getPosts();
                // A new click listener replaces the old one on every bind, so it always sees the
                // current posts and row position.
                expandTv.setOnClickListener(new View.OnClickListener() {
                    private int childHeight = 0;

                    @Override
                    public void onClick(View v) {
                        Log.e("view", "====" + topContainer.getMeasuredHeight() + "    " + topContainer.getChildAt(0).getHeight());
                        if (childHeight == 0) {
                            childHeight = topContainer.getChildAt(0).getHeight();
                        }
                        // Collapsing removes every view after the first topVisibleCount and hides
                        // the divider under the new last item. With 5 posts and 2 shown, expanding
                        // adds items 2 to 4 built with size 5, so item 4 has no divider, and
                        // collapsing removes those 3 again.
                        if (topExpanded) {
                            topExpanded = false;
                            expandTv.setText(context.getResources().getString(R.string.unfold_more));
                            topContainer.removeViews(topVisibleCount, topPostJson.getPosts().size() - topVisibleCount);
                            topContainer.getChildAt(topContainer.getChildCount() - 1).findViewById(R.id.viewLine).setVisibility(View.GONE);
                        } else {
                            topExpanded = true;
                            expandTv.setText(context.getResources().getString(R.string.click_pick_up));
                            topContainer.getChildAt(topContainer.getChildCount() - 1).findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
                            for (int i = topVisibleCount; i < topPostJson.getPosts().size(); i++) {
                                View view = createTopView(posts.get(i), i, posts.size(), position);
                                topContainer.addView(view);
                            }
                        }
                        topRl.setLayoutParams(topParams);
                    }

                });
                // The expand control is shown only when there are more posts than the collapsed
                // count.
                expandTv.setVisibility(topVisibleCount < posts.size() ? View.VISIBLE : View.GONE);

                final int size = (topExpanded ? posts.size() : Math.min(topVisibleCount, posts.size()));
                for (int i = 0; i < size; i++) {
                    // Passing the shown count as the size hides the divider under the last
                    // collapsed item. Expanded items get posts.size(), so their last item hides
                    // the divider instead.
                    View view = createTopView(posts.get(i), i, size, position);
                    topContainer.addView(view);
                }
            }
            expandBar.setVisibility(hideTopicBar ? View.GONE : View.VISIBLE);


            // The sort bar goes to the listener with itself as the anchor view. Its visibility
            // above follows hideTopicBar.
            AppUtils.subscribeThrottledClick(expandBar, o -> onSortClick(o));
            // "hot", "created" and "replyed" each select a label. Any other value leaves the label
            // as it was.
            if (!EmptyUtils.isEmptyString(sortType)) {
                if (sortType.equals("hot")) {
                    sortTv.setText(context.getResources().getString(R.string.hottest_topic));
                } else if (sortType.equals("created")) {
                    sortTv.setText(context.getResources().getString(R.string.newest_topic));
                } else if (sortType.equals("replyed")) {
                    sortTv.setText(context.getResources().getString(R.string.new_reply));
                }
            }
        }

        /**
         * Builds one pinned post line with line breaks removed from its title. The divider is
         * hidden when position is size - 1. position2 is the adapter row index passed along when
         * the link opens.
         */
        private View createTopView(BBSSimplePostBean item, int position, int size, int position2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bbs_top, null);
            RelativeLayout rl = view.findViewById(R.id.topRlay);
            TextView tvTopic = view.findViewById(R.id.topTv);
            TextView tvTopTitle = view.findViewById(R.id.topTitleTv);
            View viewLine = view.findViewById(R.id.viewLine);
            if (item != null) {
                rl.setVisibility(View.VISIBLE);
                if (!EmptyUtils.isEmptyString(item.getTitle())) {
                    String title = item.getTitle();
                    if (title.contains("\n")) {
                        title = item.getTitle().replace("\n", "");
                    }
                    tvTopTitle.setText(title);
                } else {
                    tvTopTitle.setText("");
                }

            } else {
                rl.setVisibility(View.GONE);
                tvTopTitle.setText("");
            }
            if (position == size - 1) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);

            }
            AppUtils.setOneSecondClickThrottle(rl, o -> onTopicLinkClick(item, position2, o));
            tvTopTitle.setTextColor(context.getResources().getColor(nightMode ? R.color.night_title_color : R.color.color_424242));
            viewLine.setBackgroundColor(context.getResources().getColor(nightMode ? R.color.color_323232 : R.color.color_f9f9f9));
            rl.setBackgroundResource(nightMode ? R.drawable.layout_selector_night : R.drawable.layout_selector);
            tvTopTitle.setTextColor(context.getResources().getColor(!nightMode ? R.color.color_424242 : R.color.night_title_color));
            return view;
        }

        private void onMoreTagClick(View v) {
            if (listener != null) {
                listener.onMoreTagTap();
            }
            AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_community_more_topic");
        }

        /**
         * Posts without a URL do nothing. Others open through the safe deep-link call with the
         * "seed" source and the row position.
         */
        private void onTopicLinkClick(BBSSimplePostBean item, int position2, Object o) throws Throwable {
            if (EmptyUtils.isNull(item) || EmptyUtils.isEmptyString(item.getUrl())) {
                return;
            }
            DeepLinkRouter.openUrlSafe(context, item.getUrl(), "seed", position2);
        }

        /**
         * A tag with no URL opens its detail screen by id; otherwise its URL opens through the
         * deep-link router. The click is then logged with the tag id.
         */
        private void onTagClick(RsTagListBean rsTagModel, View v) {
            if (rsTagModel.getTag() != null) {
                if (EmptyUtils.isEmptyString(rsTagModel.getTag().getUrl())) {
                    LabelDetailsActivity.startWithTagId(context, rsTagModel.getTag().getId());
                } else {
                    DeepLinkRouter.openUrlFromSource(context, rsTagModel.getTag().getUrl(), "");
                }
            }
            AnalyticsTracker.getInstance().trackEventWithProps(context, "click_community_tag", new String[]{"tag_id"}, String.valueOf(rsTagModel.getTag().getId()));
        }

        private void onSortClick(Object o) throws Throwable {
            if (listener != null) {
                listener.onSortViewClick(expandBar);
            }
        }
    }
}
