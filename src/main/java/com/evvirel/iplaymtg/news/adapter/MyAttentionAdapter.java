/*
 * Drives a RecyclerView that mixes community posts, one pinned header row, blank spacer rows and
 * express ad views, all held in one list of RsFeedRecommendListBean items. getItemViewType picks a
 * holder kind from each item's style or ad type, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder fills it; post rows pass through bindUserInfo, bindPostInfo,
 * bindPostImages, bindVoteView and bindDeckInfo. setPosts appends pages and rebuilds the header on
 * the first page, then insertAds splices ads in and records each ad's index in adPositions so
 * removeAdView can find and drop it later. Video posts read their dimensions on a background
 * thread and send them back through AdapterHandler to resize the player. Clicks are throttled and
 * most end in onItemClick, which opens the post link, marks it read and sends analytics.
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
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendBean;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendListBean;
import com.evvirel.iplaymtg.news.bean.RsTagClazzBean;
import com.evvirel.iplaymtg.news.bean.RsTagListBean;
import com.evvirel.iplaymtg.news.bean.RstagTitlesBean;
import com.evvirel.iplaymtg.news.bean.UserBadgeBean;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.JzVideoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.card.preview2.CardStrings;
import app.database.LocalDataStore;
import app.photo.adapter.MyAttentionConsumer;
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
import ad.utils.AdHolder;
import ad.utils.AdManager;
import app.util3.DeepLinkRouter;
import app.util3.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Every adapter position is an index into items, and both adPositions and the position values
 * captured in click lambdas depend on that index. Code that inserts or removes rows must therefore
 * either rebind the affected rows or shift adPositions, or ads and click analytics will point at
 * the wrong rows.
 */
public class MyAttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. TYPE_AD must stay equal to the ad type that
     * insertAds assigns to AdHolder ads (6), because getItemViewType returns an ad item's
     * getAdType value directly as its view type. onCreateViewHolder has branches only for
     * TYPE_EMPTY, TYPE_TOP and TYPE_AD; every other code, TYPE_POST included, gets a BBSVH post
     * holder.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_POST = 1;
    private static final int TYPE_TOP = 2;
    private static final int TYPE_FOOTER = 4;
    private static final int TYPE_LOADING = 5;
    private static final int TYPE_AD = 6;
    /**
     * Receives video dimensions from the background thread started in bindPostImages. A Handler
     * created with the no-argument constructor is bound to the looper of the thread that
     * constructs the adapter, so the resize in handleMessage runs on that thread rather than on
     * the worker.
     */
    private AdapterHandler handler = new AdapterHandler(this);
    /**
     * Backing list for every row: the header item, posts, ADRecommendBean ads and style 3 spacers.
     * Its indexes are the adapter positions, so an insert or removal here moves every later row
     * and must be followed by a matching notify call.
     */
    private List<RsFeedRecommendListBean> items = new ArrayList<>();

    private Context context;
    /**
     * Besides its setter, this flag is ORed with the Wi-Fi check and passed to the image loading
     * helpers and image grids. When it is true, those helpers receive true even when the device is
     * not on Wi-Fi.
     */
    private boolean showAd = true;
    /**
     * Six dp converted to pixels once in the constructor. It is the corner radius handed to the
     * loaders for web card covers and for single topic images whose size is not encoded in the
     * URL.
     */
    private int cornerRadiusPx;
    private boolean nightMode;
    /**
     * Tag group shown as the horizontal strip in the header; bindFollowTags hides the strip when
     * it is null or has no tags.
     */
    private RsTagClazzBean tagClazz;
    /**
     * Selects the header title in bindTopPosts: "hot", "created" (the constructor default) or
     * "replyed". Any other non-empty value leaves the title as it was last set on that holder.
     */
    private String sortType;
    /**
     * sourcePlace, tagId and familyTagId are only copied into analytics events. tagId starts at
     * -1, so events sent before setTagId is called carry the text "-1".
     */
    private int sourcePlace;
    private int tagId = -1;
    private int familyTagId;
    /**
     * Maps each inserted ad object to its current index in items. insertAds records the index on
     * insertion, onBindViewHolder rewrites it each time the ad row is bound, and shiftAdPositions
     * lowers entries after removeAdView drops a row. insertAds also reads the largest value so
     * that a later page places its ads after the ones already placed.
     */
    private HashMap<Object, Integer> adPositions = new HashMap<>();
    /**
     * Number of pinned posts shown in the header while it is collapsed; expanding appends the
     * rest. Example: with 5 pinned posts, 2 are shown collapsed and 3 are added on expand.
     */
    private int initialPostCount = 2;
    /**
     * Kept on the adapter rather than on the header holder, so a rebind of row 0 rebuilds the
     * pinned list in the same expanded or collapsed state.
     */
    private boolean expanded = false;
    /**
     * Callback sink for header and close-icon actions; every call site checks it for null first.
     */
    private AdapterListener listener;
    private boolean hideFollowTags;
    /**
     * Makes BBSVH subtract 102dp instead of 36dp from the screen width before deriving the video
     * height, giving a shorter player in the wide layout.
     */
    private boolean wideLayout;
    private int screenWidth;
    /**
     * Logged-in user id read once in the constructor, 0 when the preference is missing. It keys
     * both the read-state lookup and markRead, so read marks are tied to the id present when the
     * adapter was built.
     */
    private int userId;
    private RequestManager requestManager;
    /**
     * Above zero, setPosts strips type 31 posts from each incoming page and skips insertAds; at
     * zero or below, type 31 posts are kept and ads are inserted.
     */
    private int adStyle;
    /**
     * The one shared header row. Its style is 1 while it sits at index 0 of items and is reset to
     * 0 when setPosts clears the list, so addTopHeader and addNewPost can tell whether index 0 is
     * already taken by the header.
     */
    private RsFeedRecommendListBean headerItem;
    private SharedPreferences prefs;
    /**
     * Local store used to check and record which posts the user has read. The constructor opens
     * its database before any row is bound.
     */
    private LocalDataStore postManager;
    /**
     * Pinned posts listed in the header; null until setTopPostJson receives a non-null value.
     */
    private BBSTopPostJson topPostJson;
    private boolean isTop;
    private Gson gson;

    /**
     * Screen width and user id are read once here and cached; every holder created later sizes
     * itself from this width, so a width change after construction is not picked up. sortType
     * defaults to "created", so the header first shows the newest-topic title.
     */
    public MyAttentionAdapter(Context context, RequestManager requestManager, boolean nightMode, boolean showAd, boolean hideFollowTags,
                               boolean wideLayout, int adStyle, AdapterListener listener) {
        this.context = context;
        cornerRadiusPx = ScreenUtils.dp2px(context, 6);
        this.nightMode = nightMode;
        this.showAd = showAd;
        this.listener = listener;
        this.requestManager = requestManager;
        this.adStyle = adStyle;
        this.hideFollowTags = hideFollowTags;
        this.wideLayout = wideLayout;
        postManager = LocalDataStore.getInstance();
        postManager.openDatabase();
        gson = new Gson();
        headerItem = new RsFeedRecommendListBean();
        screenWidth = ScreenUtils.getWindowWidth(context);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        userId = prefs.getInt("userId", 0);
        sortType = "created";
    }

    public void onItemsSwapped(int fromPosition, int toPosition) {
        if (EmptyUtils.isEmptyList(items)) {
            return;
        }
    }

    public void onItemRangeUpdate(int positionStart, int itemCount, int fromPosition, int toPosition) {

    }

    /**
     * Removes one row by index and ignores indexes at or past the end of items. The
     * notifyDataSetChanged after notifyItemRemoved rebinds every row, which refreshes the position
     * values that bound click lambdas captured.
     */
    public void removeItemAt(int fromPosition) {
        if (EmptyUtils.isEmptyList(items)) {
            return;
        }
        if (fromPosition >= items.size()) {
            return;
        }
        items.remove(fromPosition);
        notifyItemRemoved(fromPosition);
        notifyDataSetChanged();

    }

    /**
     * Ids equal positions, so a row's id changes whenever rows are inserted or removed above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Applies a video size computed off the UI thread. Holding the adapter weakly lets it be
     * collected while a message is still queued; once the reference is cleared, queued messages
     * are dropped. Only messages with what == 1 that carry a VideoSizeMessage are acted on.
     */
    public static class AdapterHandler extends Handler {
        public WeakReference<MyAttentionAdapter> adapterRef;

        public AdapterHandler(MyAttentionAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adapterRef == null) {
                return;
            }
            if (adapterRef.get() == null) {
                return;
            }
            if (msg.what == 1) {
                if (msg.obj != null && msg.obj instanceof VideoSizeMessage) {
                    VideoSizeMessage videoSizeMessage = (VideoSizeMessage) msg.obj;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoSizeMessage.holder.videoView.getLayoutParams();
                    // Wider-than-tall videos keep wrap-content width and the holder's shared video
                    // height. Square or taller videos get a narrow box, smallSize wide by
                    // largeSize tall; for example, on a 1080-pixel screen that is 360 by 561
                    // pixels. The seek bar is hidden only in that narrow box, and if the
                    // container's first child cannot be cast to JzVideoView, the error is logged
                    // and the resize still happens.
                    if (videoSizeMessage.width > videoSizeMessage.height) {
                        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = BBSVH.getVideoHeight(videoSizeMessage.holder);
                    } else {
                        layoutParams.width = BBSVH.getSmallSize(videoSizeMessage.holder);
                        layoutParams.height = BBSVH.getLargeSize(videoSizeMessage.holder);
                        try {
                            JzVideoView videoPlayer = (JzVideoView) videoSizeMessage.holder.videoView.getChildAt(0);
                            videoPlayer.setSeekBarHidden(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    videoSizeMessage.holder.videoView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Carries the raw video width and height, and the holder to resize, from the metadata thread
     * to AdapterHandler.
     */
    public class VideoSizeMessage {
        public float width, height;
        public BBSVH holder;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    /**
     * Wraps a newly created post as a type 11 feed item with its author and puts it at index 1
     * when the header is present, otherwise at index 0, so it always appears as the first post.
     * notifyDataSetChanged rebinds the visible rows, and any ad row that gets rebound rewrites its
     * own adPositions entry.
     */
    public void addNewPost(BBSPostBean postBean, UserBean userBean) {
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
        items.add(headerItem.getStyle() == 1 ? 1 : 0, listBean);
        notifyDataSetChanged();
    }

    /**
     * Rebinds each post row whose post is type 14. For those rows bindPostImages restarts in-feed
     * playback setup and the background size lookup.
     */
    public void refreshVideoItems() {
        if (EmptyUtils.isEmptyList(items)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (getItemViewType(i) == TYPE_POST && items.get(i) != null && items.get(i).getPost() != null
                    && items.get(i).getPost().getType() == 14) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Finds the ad by reference identity, not equals, then removes its row and map entry, notifies
     * the removal and the shifted range, and lowers later indexes through shiftAdPositions. An ad
     * that is not in the map is ignored. Any exception is logged, which leaves items and
     * adPositions in whatever state they reached before the failure.
     */
    public void removeAdView(Object adView) {
        int position = -1;
        try {
            for (Object key : adPositions.keySet()) {
                if (key == adView) {
                    position = adPositions.get(key);
                    break;
                }
            }
            if (position < 0) {
                return;
            }
            items.remove(position);
            adPositions.remove(adView);
            notifyItemRemoved(position);
            // Rows after the removed one changed position, so they are marked changed and rebound,
            // which refreshes the position values captured in their click lambdas.
            notifyItemRangeChanged(position, items.size() - position);
            shiftAdPositions(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lowers every recorded index at or above the removed index by one, so the map keeps matching
     * items. Example: with ads recorded at 3 and 36, removing row 6 leaves 3 alone and moves 36 to
     * 35. The loop reads a copy while writing into the live map, and an index of 0 is never
     * lowered.
     */
    private void shiftAdPositions(int fromPosition) {
        if (adPositions.size() > 0) {
            HashMap<Object, Integer> map = new HashMap<>(adPositions);
            Set<Object> set = map.keySet();
            Iterator<Object> iterator = set.iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Integer integer = map.get(key);
                if (integer != null) {
                    int position = integer;
                    if (position > 0 && position >= fromPosition) {
                        adPositions.put(key, position - 1);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Style checks come first, so a style 1 item is the header and a style 3 item is a spacer even
     * if it is an ad bean. Ad beans return their own ad type as the view type, which is 6
     * (TYPE_AD) for AdHolder ads. Every other item is a post.
     */
    @Override
    public int getItemViewType(int position) {
        RsFeedRecommendListBean recommendListBean = items.get(position);
        if (recommendListBean.getStyle() == 1) {
            return TYPE_TOP;
        } else if (recommendListBean.getStyle() == 3) {
            return TYPE_EMPTY;
        } else if (recommendListBean instanceof ADRecommendBean) {
            return ((ADRecommendBean) recommendListBean).getAdType();
        }
        return TYPE_POST;
    }


    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
        notifyDataSetChanged();
    }

    /**
     * Public entry for inserting ads into rows that are already loaded; it applies the same slot
     * rules as the insertion in setPosts.
     */
    public void addAds(List ads) {
        insertAds(ads);
    }

    /**
     * A null argument is ignored, so the current pinned posts stay. addTopHeader puts the header
     * at index 0 only if it is missing, and row 0 is then rebound so the header shows the new
     * posts.
     */
    public void setTopPostJson(BBSTopPostJson topPostJson) {
        if (topPostJson != null) {
            this.topPostJson = topPostJson;
            addTopHeader();
            notifyItemChanged(0);
        }
    }

    /**
     * Needs at least three items and a non-empty ad list. The first slot is index 7 when the
     * header is present and 6 without it, raised to the largest index already in adPositions.
     * After that there is one candidate every 30 rows, and the loop bound re-reads items.size() as
     * ads are added. Example: header present, no ads yet, 70 items gives candidates 7, 37 and 67.
     * If an earlier page left an ad at 37, the scan starts at 37, finds an ad there and skips it,
     * and the next candidate is 67.
     */
    private void insertAds(List ads) {
        if (items == null || items.size() == 0) {
            return;
        }
        if (items.size() < 3 || ads == null || ads.size() == 0) {
            return;
        }
        int position = 7;
        if (headerItem.getStyle() != 1) {
            position = 6;
        }
        int minPosition = position;
        if (adPositions != null && adPositions.size() > 0) {
            Iterator<Integer> iterator = adPositions.values().iterator();
            while (iterator.hasNext()) {
                int pos = iterator.next();
                if (pos > minPosition) {
                    minPosition = pos;
                }
            }
        }
        // One ad slot every 30 items, starting after the last placed ad
        for (int i = minPosition; i < items.size(); i += 30) {
            RsFeedRecommendListBean itemBean = items.get(i);
            // A slot is filled only when its item is not null and is neither an ad bean nor a type
            // 31 post, so an ad never replaces another ad. The first candidate and the later ones
            // use the same test.
            if (i == minPosition && itemBean != null
                    && (itemBean.getPost() == null ? !(itemBean instanceof ADRecommendBean) : itemBean.getPost().getType() != 31)) {
                if (ads.size() <= 0) {
                    break;
                }
                // The ad taken is always the head of the caller's list, and it is removed from
                // that list once it has been placed. Only AdHolder objects get ad type 6. Any
                // other object keeps type 0, is not inserted, and stays at the head of the list.
                Object adObject = ads.get(0);
                ADRecommendBean ad = new ADRecommendBean();
                if (adObject instanceof AdHolder) {
                    ad.setAdType(6);
                }
                if (ad.getAdType() != 0) {
                    ad.setAdView(adObject);
                    items.add(i, ad);
                    adPositions.put(adObject, i);
                    ads.remove(0);
                }
            } else if (itemBean != null && (itemBean.getPost() == null ? !(itemBean instanceof ADRecommendBean) : itemBean.getPost().getType() != 31)) {
                if (ads.size() <= 0) {
                    break;
                }
                Object adObject = ads.get(0);
                ADRecommendBean ad = new ADRecommendBean();
                if (adObject instanceof AdHolder) {
                    ad.setAdType(6);
                }
                if (ad.getAdType() != 0) {
                    ad.setAdView(adObject);
                    items.add(i, ad);
                    adPositions.put(adObject, i);
                    ads.remove(0);
                }
            }
        }
        // A range change and a full data-set change are both signalled; the full change rebinds
        // every row, so click lambdas and ad bindings pick up the shifted positions.
        notifyItemRangeChanged(0, items.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Chooses what to bind by view type. The header rebuilds its pinned posts and tag strip and
     * applies the theme. Ad rows move the ad's view into the row's container. Post rows apply the
     * theme, then bind the user, the content and the click handlers. Spacer rows bind nothing. The
     * position value is captured in every click lambda, so rows must be rebound after any shift.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        RsFeedRecommendListBean itemListBean = items.get(position);
        if (itemListBean == null) {
            return;
        }
        if (getItemViewType(position) == TYPE_TOP) {
            RsFeedRecommendListBean topBean = items.get(position);
            TopVH topVH = (TopVH) holder;
            topVH.bindTopPosts(position);
            topVH.bindFollowTags(position);
            // Night or day colours are reapplied on every bind, so a setNightMode call followed by
            // a rebind updates the header without recreating it.
            if (nightMode) {
                topVH.headerTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                topVH.topLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                topVH.arrowIv.setImageResource(R.drawable.sort_n);
            } else {
                topVH.arrowIv.setImageResource(R.drawable.sort);
                topVH.headerTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                topVH.topLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            }
        } else if (getItemViewType(position) == TYPE_AD) {
            // Errors while attaching an ad are logged and not rethrown, so a failing ad leaves its
            // container as it was instead of breaking the bind.
            try {
                if (itemListBean instanceof ADRecommendBean) {
                    Object adView = ((ADRecommendBean) itemListBean).getAdView();
                    AdVH adViewHolder = (AdVH) holder;
                    if (nightMode) {
                        adViewHolder.dividerLine.setBackgroundColor(context.getResources().getColor(R.color.color_2E2E2E));
                    } else {
                        adViewHolder.dividerLine.setBackgroundColor(context.getResources().getColor(R.color.color_f3f3f3));
                    }

                    if (adView instanceof AdHolder) {
                        AdHolder adHolderExpress = (AdHolder) adView;
                        // Rewrites the ad's index on each bind, which corrects entries that
                        // inserts made elsewhere, such as addNewPost, did not shift.
                        adPositions.put(adHolderExpress, position);
                        if (adViewHolder.adParent.getChildCount() > 0) {
                            // If the holder already shows this ad view, there is nothing to
                            // attach, so the method returns here.
                            if (adViewHolder.adParent.getChildAt(0) == adHolderExpress.view) {
                                return;
                            }
                        }
                        if (adViewHolder.adParent.getChildCount() > 0) {
                            adViewHolder.adParent.removeAllViews();
                        }
                        // A View may have only one parent, and addView throws
                        // IllegalStateException if the child is still attached elsewhere. When a
                        // recycled holder held this ad before, it is detached from that container
                        // first.
                        if (adHolderExpress.view.getParent() != null) {
                            ((ViewGroup) adHolderExpress.view.getParent()).removeView(adHolderExpress.view);
                        }
                        adViewHolder.adParent.addView(adHolderExpress.view);
                        // The ad holder and its current position are passed to AdManager after
                        // every attach.
                        AdManager.getInstance().putTag(adHolderExpress, position);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Spacer rows, TYPE_EMPTY, get nothing bound; their holder is a bare 250-pixel View.
            if (getItemViewType(position) != TYPE_EMPTY) {
                BBSVH angelVh = (BBSVH) holder;
                RsFeedRecommendBean post = itemListBean.getPost();
                UserBean author = itemListBean.getAuthor();
                boolean isRead = false;
                // Any failure in the read-state lookup is swallowed and the row is drawn as
                // unread.
                try {
                    isRead = postManager.isPostRead(userId, post.getId());
                } catch (Exception ignored) {

                }
                angelVh.applyTheme(isRead);
                String userName = (author != null) ? author.getUsername() : "";

                angelVh.userNameTv.setText(userName);
                // The badge JSON parse and the colour parse inside bindUserInfo can throw on
                // malformed data; the error is logged and the row keeps whatever user styling it
                // had before.
                try {
                    bindUserInfo(angelVh, author, userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bindPostInfo(angelVh, post, itemListBean, position);

                // Type 31 posts hide the level row and body text, and every other type shows them
                // again. Setting both states matters because the holder may be recycled from the
                // other kind of post.
                if (post.getType() == 31) {
                    angelVh.leveRlay.setVisibility(View.GONE);
                    angelVh.tvContent.setVisibility(View.GONE);
                } else {
                    angelVh.leveRlay.setVisibility(View.VISIBLE);
                    angelVh.tvContent.setVisibility(View.VISIBLE);
                }
                // Each click target is wrapped with a one-second throttle against double taps.
                // Title, card, body text and web text all go to onItemClick, which passes
                // videoCardView as the view the opened screen uses.
                AppUtils.setOneSecondClickThrottle(angelVh.titleTv, o -> {
                    onTitleClick(position, angelVh, itemListBean, o);
                });
                AppUtils.setOneSecondClickThrottle(angelVh.itemView, o -> {
                    onCardClick(position, angelVh, itemListBean, o);
                });
                AppUtils.setOneSecondClickThrottle(angelVh.tvContent, o -> {
                    onContentClick(position, angelVh, itemListBean, o);
                });
                // The close icon is hidden on every bind, but it still gets a listener that
                // reports the post id to onPostClosed.
                angelVh.closeIv.setVisibility(View.GONE);
                AppUtils.setOneSecondClickThrottle(angelVh.closeIv, o -> {
                    onCloseClick(angelVh, position, post, o);
                });
                AppUtils.setOneSecondClickThrottle(angelVh.webBbsTv, o -> {
                    onWebClick(position, angelVh, itemListBean, o);
                });
            }
        }
    }

    /**
     * Holder used for every post row. One layout carries every variant (single image, image grid,
     * video, web card, vote bar, deck panels) and binding switches their visibility per post, so
     * each binder must reset the views it controls when a holder is recycled. Sizes are computed
     * once per holder from the adapter's cached screen width.
     */
    @SuppressLint("CheckResult")
    public class BBSVH extends RecyclerView.ViewHolder {

        @Bind(R.id.rlNewsTopicParent)
        public LinearLayout rlNewsTopicParent;

        @Bind(R.id.parentRlay)
        public RelativeLayout parentRlay;

        @Bind(R.id.goDetailsTv)
        public TextView goDetailsTv;
        @Bind(R.id.goTv)
        public TextView goTv;

        @Bind(R.id.hundredRlay)
        public RelativeLayout hundredRlay;
        @Bind(R.id.contentLlay)
        public LinearLayout contentLlay;
        @Bind(R.id.deckNameTv)
        public TextView deckNameTv;
        @Bind(R.id.dustTv)
        public TextView dustTv;


        @Bind(R.id.magicLlay)
        public LinearLayout magicLlay;

        @Bind(R.id.legendTv)
        public TextView legendTv;
        @Bind(R.id.epicTv)
        public TextView epicTv;
        @Bind(R.id.rareTv)
        public TextView rareTv;
        @Bind(R.id.commonTv)
        public TextView commonTv;
        @Bind(R.id.regionRlay)
        public RelativeLayout regionRlay;
        @Bind(R.id.bgIv)
        public ImageView bgIv;

        @Bind(R.id.deckRlay)
        public RelativeLayout deckRlay;
        @Bind(R.id.userRlay)
        public RelativeLayout userRlay;
        @Bind(R.id.lorNameTv)
        public TextView lorNameTv;
        @Bind(R.id.heroLlay)
        public LinearLayout heroLlay;
        @Bind(R.id.hundredIvLlay)
        public LinearLayout hundredIvLlay;

        @Bind(R.id.parentCardRlay)
        public RelativeLayout parentCardRlay;
        @Bind(R.id.deckCardNameTv)
        public TextView deckCardNameTv;
        @Bind(R.id.cardNumTv)
        public TextView cardNumTv;
        @Bind(R.id.dateTv)
        public TextView dateTv;
        @Bind(R.id.tagLlay)
        public LinearLayout tagLlay;
        @Bind(R.id.remindTv)
        public TextView remindTv;
        @Bind(R.id.topicInfoRl)
        public RelativeLayout topicInfoRl;


        /**
         * Target image width and height in pixels. It is passed to GlideUtils.loadWithType3Sized
         * for web covers, and applyImageSize keeps it in step with ivTopic's layout params.
         */
        public int[] sizeBuffer;
        public int[] appliedSize;
        /**
         * Per-holder pixel sizes set in the constructor: videoHeight for landscape media, and
         * smallSize and largeSize for the short and long sides of square and portrait media.
         */
        private int videoHeight;
        private int smallSize;
        private int largeSize;

        @Bind(R.id.bbsLlay)
        public LinearLayout bbsLay;
        @Bind(R.id.topicIvLl)
        public LinearLayout threeImgRl;
        @Bind(R.id.webBbsIv)
        public ImageView webBbsIv;
        @Bind(R.id.webBbsRl)
        public RelativeLayout webBbsRl;
        @Bind(R.id.bbsTitleRecommendTv)
        public TextView bbsTitleRecommendTv;
        @Bind(R.id.webBbsTv)
        public TextView webBbsTv;

        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;
        @Bind(R.id.art_type_tv)
        public TextView bbsRsTagTitleTv;

        @Bind(R.id.user_icon_bg)
        public CircleImageView headerIvBg;

        @Bind(R.id.user_icon)
        public CircleImageView headerIv;
        @Bind(R.id.ivTopic)
        public ImageView ivTopic;

        @Bind(R.id.user_name)
        public TextView userNameTv;
        @Bind(R.id.user_level)
        public TextView userLevelTv;
        @Bind(R.id.titleTv)
        public TextView titleTv;

        @Bind(R.id.tvCommentNum)
        public TextView tvCommentNum;
        @Bind(R.id.timeTv1)
        public TextView timeTv;

        @Bind(R.id.likeTv)
        public TextView likeTv;
        @Bind(R.id.likeIv)
        public ImageView likeIv;
        @Bind(R.id.reply_iv)
        public ImageView replyIv;

        @Bind(R.id.unLikeTv)
        public TextView unLikeTv;
        @Bind(R.id.unLikeIv)
        public ImageView unLikeIv;
        @Bind(R.id.levelHolderIv)
        public ImageView levelHolderIv;
        @Bind(R.id.tvContent)
        public TextView tvContent;
        @Bind(R.id.user_bage_ll)
        public LinearLayout userBadgesLlay;
        @Bind(R.id.leveRlay)
        public RelativeLayout leveRlay;
        @Bind(R.id.closeIv)
        public ImageView closeIv;

        @Bind(R.id.videoCardView)
        public CardView videoCardView;
        @Bind(R.id.videoView)
        public FrameLayout videoView;
        @Bind(R.id.bbsDv)
        public View bbsDv;
        @Bind(R.id.dv0)
        public View viewLine;
        @Bind(R.id.hot_review_images_ll)
        public LinearLayout hotReviewImagesLl;
        @Bind(R.id.hot_review_content_tv)
        public TextView hotReviewContentTv;
        @Bind(R.id.hot_user_name_tv)
        public TextView hotUserNameTv;
        @Bind(R.id.hot_review_icon)
        public ImageView originalIv;
        @Bind(R.id.hotReviewLl)
        public RelativeLayout hotReviewLl;
        @Bind(R.id.leftIv)
        public ImageView leftIv;
        @Bind(R.id.centerIv)
        public ImageView centerIv;
        @Bind(R.id.rightIv)
        public ImageView rightIv;

        private LinearLayout.LayoutParams ivLayoutParams;
        @Bind(R.id.hundredUserRlay)
        public RelativeLayout hundredUserRlay;

        @Bind(R.id.more_iv)
        public ImageView more_iv;
        @Bind(R.id.eNameTv)
        public TextView eNameTv;

        @Bind(R.id.lorParentRlay)
        public RelativeLayout lorParentRlay;
        @Bind(R.id.lorTimeTv)
        public TextView lorTimeTv;
        @Bind(R.id.regionLlay)
        public LinearLayout regionLlay;
        @Bind(R.id.priceTv)
        public TextView priceTv;
        @Bind(R.id.parentViewRlay)
        public RelativeLayout parentViewRlay;
        @Bind(R.id.nameTv)
        public TextView nameTv;
        @Bind(R.id.gwentIv)
        public ImageView gwentIv;

        @Bind(R.id.voteRlay)
        public RelativeLayout voteRlay;

        @Bind(R.id.voteBlueIv)
        public ImageView voteBlueIv;
        @Bind(R.id.blueRlay)
        public RelativeLayout blueRlay;
        @Bind(R.id.bluePercentBgTv)
        public TextView bluePercentBgTv;
        @Bind(R.id.bluePercentTv)
        public TextView bluePercentTv;
        @Bind(R.id.blueTv)
        public TextView blueTv;

        @Bind(R.id.voteRedIv)
        public ImageView voteRedIv;
        @Bind(R.id.redRlay)
        public RelativeLayout redRlay;
        @Bind(R.id.redPercentBgTv)
        public TextView redPercentBgTv;
        @Bind(R.id.redPercentTv)
        public TextView redPercentTv;
        @Bind(R.id.redTv)
        public TextView redTv;
        @Bind(R.id.line)
        public View line;
        /**
         * Reusable Glide target for single images whose size is not known in advance; it sizes
         * ivTopic from the decoded drawable before showing it.
         */
        public Target<Drawable> imageTarget;

        public BBSVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
            sizeBuffer = new int[2];
            appliedSize = new int[2];

            // The three grid thumbnails share the width left after 36dp of insets, with height
            // 13/20 of width. Example: a 1080-pixel screen at density 3 leaves 1080 - 108 = 972
            // pixels, so each thumbnail is 324 wide and 324 * 13 / 20 = 210 tall.
            int imgTopicSize = (screenWidth - ScreenUtils.dip2px(view.getContext(), 36)) / 3;
            int imgTopicHeight = imgTopicSize * 13 / 20;
            leftIv.setLayoutParams(new LinearLayout.LayoutParams(imgTopicSize, imgTopicHeight));

            rightIv.setLayoutParams(new LinearLayout.LayoutParams(imgTopicSize, imgTopicHeight));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgTopicSize, imgTopicHeight);
            // Only the centre thumbnail gets 3dp margins on both sides, which spaces the three
            // images evenly.
            layoutParams.setMargins(ScreenUtils.dp2px(view.getContext(), 3),0,ScreenUtils.dp2px(view.getContext(), 3),0);
            centerIv.setLayoutParams(layoutParams);

            hundredUserRlay.setVisibility(View.GONE);
            more_iv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A negative 10dp bottom margin pulls the content under the deck panel up by 10dp.
            layoutParams2.setMargins(0,0,0,ScreenUtils.dp2px(view.getContext(), -10));
            parentViewRlay.setLayoutParams(layoutParams2);
            // The video height is 19/34 of the usable width. Example: a 1080-pixel screen at
            // density 3 gives (1080 - 108) * 19 / 34 = 543 pixels, and (1080 - 306) * 19 / 34 =
            // 432 pixels in the wide layout. The fields are fresh at this point, so the zero
            // checks always pass.
            if (videoHeight == 0) {
                if (wideLayout) {
                    videoHeight = (screenWidth - ScreenUtils.dp2px(context, 102)) * 19 / 34;
                } else {
                    videoHeight = (screenWidth - ScreenUtils.dp2px(context, 36)) * 19 / 34;
                }
            }
            if (largeSize == 0) {
                // The large side is 39/75 of the screen width and the small side 25/75. On a
                // 1080-pixel screen that is 561 and 360 pixels after integer division.
                largeSize = screenWidth * 39 / 75;
            }
            if (smallSize == 0) {
                smallSize = screenWidth * 25 / 75;
            }
            // Starting image size before any image is loaded: width is the screen width minus
            // 130dp, and height is the video height, which is written to both sizeBuffer and
            // ivTopic.
            sizeBuffer[0] = screenWidth - ScreenUtils.dp2px(context, 130);
            ivLayoutParams = (LinearLayout.LayoutParams) ivTopic.getLayoutParams();
            ivLayoutParams.height = sizeBuffer[1] = videoHeight;
            ivTopic.setLayoutParams(ivLayoutParams);
            FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            videoParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            videoParams.height = videoHeight;
            videoView.setLayoutParams(videoParams);
            // The web card area is given the same height as the video so that both post layouts
            // line up in the feed.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) webBbsRl.getLayoutParams();
            linearLayoutParams.height = videoHeight;
            webBbsRl.setLayoutParams(linearLayoutParams);
            imageTarget = new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // The box is resized from the drawable's intrinsic size before the drawable is
                    // shown, which avoids a visible jump. GIFs are started explicitly because the
                    // drawable is set by hand rather than through Glide's own ImageView target.
                    BBSVH.updateImageSize(BBSVH.this, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                    ivTopic.setImageDrawable(resource);
                    if (resource instanceof GifDrawable) {
                        ((GifDrawable) resource).start();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed load hides the image view; the single-image branch of
                    // bindPostImages makes it visible again on the next bind.
                    super.onLoadFailed(errorDrawable);
                    ivTopic.setVisibility(View.GONE);
                }
            };
        }

        /**
         * Resets every colour and background for night or day on each bind, so a recycled holder
         * never keeps the other theme. Read posts get a dimmer title colour than unread posts in
         * both themes.
         */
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
         * These static accessors hand a holder's private sizes to AdapterHandler when it resizes
         * the video container.
         */
        public static int getVideoHeight(BBSVH holder) {
            return holder.videoHeight;
        }

        public static int getSmallSize(BBSVH holder) {
            return holder.smallSize;
        }

        public static int getLargeSize(BBSVH holder) {
            return holder.largeSize;
        }

        /**
         * Static entry used both by the Glide target after decoding and by bindPostImages when the
         * size is encoded in the image URL.
         */
        public static void updateImageSize(BBSVH holder, int w, int h) {
            holder.applyImageSize(w, h);
        }

        /**
         * Portrait sources become smallSize wide by largeSize tall, square sources smallSize on
         * both sides, and landscape sources fill the width at videoHeight. On a 1080-pixel screen
         * a 600x800 image becomes 360 by 561 pixels. In the landscape case sizeBuffer records the
         * screen width minus 36dp, because MATCH_PARENT is a flag rather than a pixel count.
         */
        private void applyImageSize(int w, int h) {
            if (h > w) {
                ivLayoutParams.height = sizeBuffer[1] = largeSize;
                ivLayoutParams.width = sizeBuffer[0] = smallSize;
                ivTopic.setLayoutParams(ivLayoutParams);
            } else if (h == w) {
                sizeBuffer[1] = smallSize;
                ivLayoutParams.height = smallSize;
                sizeBuffer[0] = smallSize;
                ivLayoutParams.width = smallSize;
                ivTopic.setLayoutParams(ivLayoutParams);
            } else {
                ivLayoutParams.height = sizeBuffer[1] = videoHeight;
                sizeBuffer[0] = screenWidth - ScreenUtils.dp2px(context, 36);
                ivLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                ivTopic.setLayoutParams(ivLayoutParams);
            }
        }

    }


    /**
     * Vote options are parsed from the post's JSON only when the list is still empty, so later
     * binds reuse the parsed list. The panel shows only for type 15 posts with exactly two
     * non-null options. An option with faction 1 fills the red side and one with faction 2 the
     * blue side; a side that no option claims shows an empty Vote.
     */
    @SuppressLint("CheckResult")
    private void bindVoteView(BBSVH holder, RsFeedRecommendBean post, int position) throws IllegalAccessException {
        if (!TextUtils.isEmpty(post.getVote_option_json()) && EmptyUtils.isEmptyList(post.getVoteList())) {
            post.parseVoteJson(JsonUtils.getInstance().getGson());
        }
        if (post.getType() == 15 && post.getVoteList() != null && post.getVoteList().size() == 2
                && (post.getVoteList().get(0) != null && post.getVoteList().get(1) != null)) {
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
            // With no votes on either side, both bars get a 5x3dp stub so each side still shows a
            // bar.
            if (redVote.getNum() == 0 && blueVote.getNum() == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = ScreenUtils.dp2px(context, 5);
                params.height = ScreenUtils.dp2px(context, 3);
                holder.redPercentBgTv.setLayoutParams(params);
                holder.bluePercentBgTv.setLayoutParams(params);
            } else {
                // Otherwise each bar's width is its share of the total vote count, taken from
                // AppUtils.divideDecimal at scale 2, times 100dp; a share of zero falls back to
                // the 5dp stub. Example at density 3: 3 red votes and 1 blue vote give shares of
                // 0.75 and 0.25, so the bars are 225 and 75 pixels.
                double rLong = redVote.getNum();
                double bLong = blueVote.getNum();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height = ScreenUtils.dp2px(context, 3);
                params.width = AppUtils.divideDecimal(rLong, (rLong + bLong), 2) == 0 ?
                        ScreenUtils.dp2px(context, 5) :
                        (int) (AppUtils.divideDecimal(rLong, (rLong + bLong), 2) * ScreenUtils.dp2px(context, 100));
                holder.redPercentBgTv.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.height = ScreenUtils.dp2px(context, 3);
                params2.width = AppUtils.divideDecimal(bLong, (rLong + bLong), 2) == 0 ?
                        ScreenUtils.dp2px(context, 5) :
                        (int) (AppUtils.divideDecimal(bLong, (rLong + bLong), 2) * ScreenUtils.dp2px(context, 100));
                holder.bluePercentBgTv.setLayoutParams(params2);
            }
        } else {
            holder.voteRlay.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for style 3 spacer rows; it binds nothing.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private View emptyView;


        public EmptyViewHolder(View view) {
            super(view);
            this.emptyView = view;

        }
    }

    public class RDefaultViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adIconIv)
        public CircleImageView adIconIv;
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
        @Bind(R.id.clazz_icon_iv)
        public ImageView clazzIconIv;
        @Bind(R.id.closeIv)
        public ImageView closeIv;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.feed_description)
        public TextView feedDescription;
        @Bind(R.id.feed_thumb)
        public ImageView feedThumb;
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.play_img)
        public ImageView play_img;
        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;
        @Bind(R.id.tv)
        public TextView tv;
        public int[] thumbSize;

        /**
         * The thumbnail is 8/25 of the window width with a 3:2 ratio, and the play icon is a
         * square one tenth of the width, centred. Example: a 1080-pixel window gives a 345x230
         * thumbnail and a 108-pixel play icon.
         */
        public RDefaultViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            thumbSize = new int[2];
            articleTime.setVisibility(View.GONE);
            int windowWidth = ScreenUtils.getWindowWidth(context);
            int thumbWidth = thumbSize[0] = windowWidth * 8 / 25;
            int thumbHeight = thumbSize[1] = thumbSize[0] * 2 / 3;
            RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(thumbWidth, thumbHeight);
            feedThumb.setLayoutParams(thumbParams);
            int playSize = windowWidth / 10;
            RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(playSize, playSize);
            playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            play_img.setLayoutParams(playParams);
        }
    }

    /**
     * Holder for an express ad; onBindViewHolder moves the ad's own view into adParent.
     */
    public class AdVH extends RecyclerView.ViewHolder {
        @Bind(R.id.express_ad_container)
        public ViewGroup adParent;
        @Bind(R.id.bbsDv)
        public View bbsDivider;
        @Bind(R.id.dv0)
        public View dividerLine;

        public AdVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the header row: the pinned post list with its expand toggle, the sort title, the
     * follow button and the horizontal strip of followed tags. Its views are looked up by id in
     * the constructor instead of with ButterKnife.
     */
    public class TopVH extends RecyclerView.ViewHolder {
        private LinearLayout topLayout;
        private ImageView arrowIv;
        private TextView headerTitleTv;
        private TextView expandTv;
        private View divider;
        private LinearLayout followLayout;
        private LinearLayout followTagsLayout;
        private List<BBSSimplePostBean> posts;
        private RelativeLayout topRelative;
        private RelativeLayout.LayoutParams topLayoutParams;
        /**
         * Each animated value becomes the height of topRelative through topLayoutParams, which are
         * captured once in the constructor.
         */
        private ValueAnimator valueAnimator = ObjectAnimator.ofInt();
        private HorizontalScrollView scrollView;

        public TopVH(View view) {
            super(view);
            topLayout = view.findViewById(R.id.top_ll);
            arrowIv = view.findViewById(2131302354);
            headerTitleTv = view.findViewById(R.id.tag_class_tv);
            expandTv = view.findViewById(R.id.expand_tv);
            divider = view.findViewById(R.id.bbsDv);
            followLayout = view.findViewById(R.id.follow_tv);
            followTagsLayout = view.findViewById(R.id.follow_tags_ll);
            topRelative = view.findViewById(R.id.top_rl);
            scrollView = view.findViewById(R.id.horizontal_scroll_view);
            topLayoutParams = (RelativeLayout.LayoutParams) topRelative.getLayoutParams();
            valueAnimator.setDuration(1000);
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    topLayoutParams.height = (int) animation.getAnimatedValue();
                    topRelative.setLayoutParams(topLayoutParams);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Log.e("onAnimationEnd", "====" + topLayout.getHeight());
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }

        /**
         * Clears and rebuilds the pinned list on every bind. Collapsed shows min(initialPostCount,
         * size) posts and expanded shows them all, and the expand link is hidden when every post
         * already fits. When there are no pinned posts, the list stays empty and the divider is
         * hidden.
         */
        public void bindTopPosts(int position) {
            topLayout.removeAllViews();
            if (topPostJson != null && !EmptyUtils.isEmptyList(topPostJson.getPosts())) {
                divider.setVisibility(View.VISIBLE);
                posts = topPostJson.getPosts();
                // Each bind sets a new listener, so measuredChildHeight, the first row's height
                // recorded on the first click, is kept only per listener.
                expandTv.setOnClickListener(new View.OnClickListener() {
                    private int measuredChildHeight;

                    @Override
                    public void onClick(View v) {
                        Log.e("view", "====" + topLayout.getMeasuredHeight() + "    " + topLayout.getChildAt(0).getHeight());
                        if (measuredChildHeight == 0) {
                            measuredChildHeight = topLayout.getChildAt(0).getHeight();
                        }
                        // Collapsing removes every row from index initialPostCount onward and
                        // hides the divider under the new last row; expanding shows the divider
                        // under the current last row and appends the rest. Example: 5 posts with
                        // initialPostCount 2 means collapsing removes 3 views starting at index 2.
                        if (expanded) {
                            expanded = false;
                            expandTv.setText(MyAttentionAdapter.this.context.getResources().getString(R.string.unfold_more));
                            topLayout.removeViews(initialPostCount, topPostJson.getPosts().size() - initialPostCount);
                            topLayout.getChildAt(topLayout.getChildCount() - 1).findViewById(R.id.viewLine).setVisibility(View.GONE);
                        } else {
                            expanded = true;
                            expandTv.setText(MyAttentionAdapter.this.context.getResources().getString(R.string.click_pick_up));
                            topLayout.getChildAt(topLayout.getChildCount() - 1).findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
                            for (int i = initialPostCount; i < topPostJson.getPosts().size(); i++) {
                                // The length passed here is the total post count, so only the
                                // final appended row hides its divider.
                                View addView = buildTopItemView(posts.get(i), i, posts.size(), position);
                                topLayout.addView(addView);
                            }
                        }
                        topRelative.setLayoutParams(topLayoutParams);
                    }
                });
                if (initialPostCount >= posts.size()) {
                    expandTv.setVisibility(View.GONE);
                } else {
                    expandTv.setVisibility(View.VISIBLE);
                }
                // The length passed here is the number of rows shown, so the last visible row
                // hides its divider. Example: 5 posts, collapsed, builds rows 0 and 1, and row 1's
                // divider is hidden.
                int start = expanded ? posts.size() : Math.min(initialPostCount, posts.size());
                for (int i = 0; i < start; i++) {
                    View addView = buildTopItemView(posts.get(i), i, start, position);
                    topLayout.addView(addView);
                }
            } else {
                divider.setVisibility(View.GONE);
            }
            followLayout.setVisibility(hideFollowTags ? View.GONE : View.VISIBLE);
            AppUtils.subscribeThrottledClick(followLayout, o -> onFollowLayoutClick(o));
            // Maps the three known sort keys to their title strings; an empty sortType leaves the
            // title untouched.
            if (!EmptyUtils.isEmptyString(sortType)) {
                if (sortType.equals("hot")) {
                    headerTitleTv.setText(context.getResources().getString(R.string.hottest_topic));
                } else if (sortType.equals("created")) {
                    headerTitleTv.setText(context.getResources().getString(R.string.newest_topic));
                } else if (sortType.equals("replyed")) {
                    headerTitleTv.setText(context.getResources().getString(R.string.new_reply));
                }
            }
        }

        private void onFollowLayoutClick(Object o) throws Throwable {
            if (listener != null) {
                listener.onFollowTagsClick(followLayout);
            }
        }

        /**
         * Builds one 60dp tile per tag, then a trailing "more" tile. A tag with a font colour gets
         * its tile background tinted with that colour at 0.15 alpha; mutate() keeps the tint from
         * spreading to other drawables created from the same resource. An exception, such as an
         * unparsable colour, is logged and stops the strip partway through.
         */
        public void bindFollowTags(int position) {
            try {
                if (tagClazz != null && !EmptyUtils.isEmptyList(tagClazz.getTags())) {
                    scrollView.setVisibility(View.VISIBLE);
                    followTagsLayout.removeAllViews();
                    for (RsTagListBean tag : tagClazz.getTags()) {
                        RelativeLayout addView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_iv_tv_layout_rl, null);
                        TextView tv = addView.findViewById(R.id.tv);
                        ImageView iv = addView.findViewById(R.id.iv);
                        iv.setBackgroundResource(nightMode ? R.drawable.solid_000000_5 : R.drawable.solid_ffffff_5);
                        iv.setPadding(ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 5));
                        if (!TextUtils.isEmpty(tag.getTag().getFont_color())) {
                            GradientDrawable gradientDrawable = (GradientDrawable) iv.getBackground();
                            gradientDrawable.mutate();
                            gradientDrawable.setColor(AppUtils.applyAlphaToColor(0.15f, Color.parseColor(tag.getTag().getFont_color())));
                        }
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                        layoutParams.height = ScreenUtils.dp2px(context, 60);
                        layoutParams.width = ScreenUtils.dp2px(context, 60);
                        iv.setLayoutParams(layoutParams);
                        GlideUtils.loadWithLogging(requestManager,iv, tag.getTag().getIcon());
                        tv.setText(tag.getTag().getTitle());
                        followTagsLayout.addView(addView);
                        // The tile is inflated without a root, so addView gives it LinearLayout
                        // default params; those params are only read after the add, which is why
                        // the cast to LinearLayout.LayoutParams works. The first tile gets a 20dp
                        // left margin and every tile a 10dp right margin.
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) addView.getLayoutParams();
                        layoutParams1.rightMargin = ScreenUtils.dp2px(context, 10);
                        layoutParams1.leftMargin = followTagsLayout.getChildCount() == 1 ?
                                ScreenUtils.dp2px(context, 20) : 0;
                        addView.setLayoutParams(layoutParams1);
                        RelativeLayout.LayoutParams tvLayoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                        // The label is aligned to the icon's left and right edges, so it takes the
                        // tile's width.
                        tvLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, iv.getId());
                        tvLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, iv.getId());
                        tv.setLayoutParams(tvLayoutParams);
                        addView.setOnClickListener(v -> onTagClick(tag, v));
                    }
                    addMoreTagButton(followTagsLayout);
                } else {
                    scrollView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds the blue arrow tile that reports onMoreTagClick. It gets the 20dp left margin only
         * when it is the strip's first child, which happens when the strip has no tags before it.
         */
        private void addMoreTagButton(LinearLayout layout) {
            RelativeLayout addView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_iv_tv_layout_rl, null);
            TextView tv = addView.findViewById(R.id.tv);
            ImageView iv = addView.findViewById(R.id.iv);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.height = ScreenUtils.dp2px(context, 60);
            layoutParams.width = ScreenUtils.dp2px(context, 60);
            iv.setLayoutParams(layoutParams);
            iv.setBackgroundResource(R.drawable.solid_268ffa_5);
            iv.setPadding(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
            iv.setImageResource(R.mipmap.arrow_right_white_icon);
            tv.setText(context.getResources().getString(R.string.more_tag));
            layout.addView(addView);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) addView.getLayoutParams();
            layoutParams1.rightMargin = ScreenUtils.dp2px(context, 10);

            layoutParams1.leftMargin = layout.getChildCount() == 1 ?
                    ScreenUtils.dp2px(context, 20) : 0;
            addView.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams tvLayoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            tvLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, iv.getId());
            tvLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, iv.getId());
            tv.setLayoutParams(tvLayoutParams);
            addView.setOnClickListener(this::onMoreClick);
        }

        /**
         * The listener is notified first, and the analytics event is sent even when no listener is
         * set.
         */
        private void onMoreClick(View v) {
            if (listener != null) {
                listener.onMoreTagClick();
            }
            AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_community_more_topic");
        }

        /**
         * Inflates one pinned row. Line breaks are removed from the title, and a null post hides
         * the row's content. position and length decide whether this row hides its divider, while
         * index is the header's adapter position, which is passed on to the link opener.
         */
        private View buildTopItemView(BBSSimplePostBean post, int position, int length, int index) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bbs_top, null);
            RelativeLayout topGroup = view.findViewById(R.id.topRlay);
            TextView topTv = view.findViewById(R.id.topTv);
            TextView titleTv = view.findViewById(R.id.topTitleTv);
            View viewLine = view.findViewById(R.id.viewLine);
            if (post != null) {
                topGroup.setVisibility(View.VISIBLE);
                if (!EmptyUtils.isEmptyString(post.getTitle())) {
                    String title = post.getTitle();
                    titleTv.setText(title.contains("\n") ? post.getTitle().replace("\n", "") : title);
                } else {
                    titleTv.setText("");
                }
            } else {
                topGroup.setVisibility(View.GONE);
                titleTv.setText("");
            }
            if (position == length - 1) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
            AppUtils.setOneSecondClickThrottle(topGroup, o -> {
                openTopicUrl(post, index, o);
            });
            titleTv.setTextColor(context.getResources().getColor(nightMode ? R.color.night_title_color : R.color.color_424242));
            viewLine.setBackgroundColor(context.getResources().getColor(nightMode ? R.color.color_323232 : R.color.color_f9f9f9));
            topGroup.setBackgroundResource(nightMode ? R.drawable.layout_selector_night : R.drawable.layout_selector);
            titleTv.setTextColor(context.getResources().getColor(!nightMode ? R.color.color_424242 : R.color.night_title_color));
            return view;
        }

        /**
         * A tag with no URL opens the label details screen by tag id; otherwise the URL goes to
         * the deep-link router. In both cases a click_community_tag event is sent with the tag id.
         */
        private void onTagClick(RsTagListBean tag, View v) {
            if (tag.getTag() != null) {
                if (EmptyUtils.isEmptyString(tag.getTag().getUrl())) {
                    LabelDetailsActivity.startWithTagId(context, tag.getTag().getId());
                } else {
                    DeepLinkRouter.openUrlFromSource(context, tag.getTag().getUrl(), "");
                }
            }
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            tracker.trackEventWithProps(context, "click_community_tag", new String[] {"tag_id"}, String.valueOf(tag.getTag().getId()));
        }

        /**
         * Does nothing when the post is null or has no URL; otherwise the link opens with source
         * "seed" and the header's position.
         */
        private void openTopicUrl(BBSSimplePostBean post, int index, Object o) throws Throwable {
            if (!EmptyUtils.isNull(post) && !EmptyUtils.isEmptyString(post.getUrl())) {
                DeepLinkRouter.openUrlSafe(context, post.getUrl(), "seed", index);
            }
        }
    }


    /**
     * A null or empty page is ignored entirely. sortIndex 1 marks a first page: items and the ad
     * map are cleared and the header's style is reset to 0, so addTopHeader puts it back at index
     * 0. When adStyle is above zero, type 31 posts are removed from the caller's own list through
     * the iterator and no ads are inserted; otherwise ads are inserted after the page is appended.
     */
    public void setPosts(List<RsFeedRecommendListBean> posts, int sortIndex, List ads) {
        if (EmptyUtils.isEmptyList(posts)) {
            return;
        }
        if (sortIndex == 1) {
            items.clear();
            adPositions.clear();
            headerItem.setStyle(0);
            addTopHeader();
        }
        if (adStyle > 0) {
            Iterator<RsFeedRecommendListBean> iterator = posts.iterator();
            while (iterator.hasNext()) {
                RsFeedRecommendListBean item = iterator.next();
                if (item == null || item.getPost() == null || item.getPost().getType() != 31) {
                    continue;
                }
                iterator.remove();
            }
        }
        items.addAll(posts);
        if (adStyle <= 0) {
            insertAds(ads);
        }
        notifyDataSetChanged();
    }

    /**
     * The style check keeps the header from being inserted twice; the style is set to 1 before the
     * insert, which marks index 0 as taken.
     */
    private void addTopHeader() {
        if (headerItem.getStyle() != 1) {
            headerItem.setStyle(1);
            items.add(0, headerItem);
        }
    }

    /**
     * Appends a style 3 row, shown as a 250-pixel blank view. No change is notified here; the row
     * appears at the next notify call.
     */
    public void addSpacer() {
        RsFeedRecommendListBean spacerBean = new RsFeedRecommendListBean();
        spacerBean.setStyle(3);
        items.add(spacerBean);
    }

    /**
     * Row 0 is rebound on the assumption that it holds the header, which then rebuilds its tag
     * strip.
     */
    public void setTagClazz(RsTagClazzBean tagClazz) {
        this.tagClazz = tagClazz;
        notifyItemChanged(0);
    }

    /**
     * Every row is rebound, and each holder reapplies its night or day colours.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    public void setNightModeWithAds(boolean nightMode, List ads) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    /**
     * Only row 0 is rebound, because only the header shows the sort title.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
        notifyItemChanged(0);
    }

    public void setSourceInfo(int sourcePlace, int familyTagId) {
        this.sourcePlace = sourcePlace;
        this.familyTagId = familyTagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * Types 12 and 13 show the web card (title and cover) and hide the vote panel; all other types
     * go through bindPostImages, and any failure there is logged. The tag label is the first entry
     * of tag_json when that text looks like a JSON array, and for a type 31 post without such tags
     * it is the "ad" string. A hot comment, when present, is shown under the post with its images
     * in a grid 60dp narrower than the screen.
     */
    private void bindPostInfo(BBSVH holder, RsFeedRecommendBean post, RsFeedRecommendListBean postList, int position) {
        if (post.getType() == 13 || post.getType() == 12) {
            holder.voteRlay.setVisibility(View.GONE);
            holder.bbsLay.setVisibility(View.GONE);
            holder.webBbsRl.setVisibility(View.VISIBLE);
            bindWebBbs(holder, post);
        } else {
            holder.bbsLay.setVisibility(View.VISIBLE);
            holder.webBbsRl.setVisibility(View.GONE);
            try {
                bindPostImages(holder, post, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.timeTv.setVisibility(View.GONE);
        FeedViewHelper.setCountVisibility(holder.replyIv, holder.tvCommentNum, post.getReply_num());
        FeedViewHelper.setFireCount(context, holder.likeTv, holder.likeIv, false, post.getLike_num(), nightMode);
        try {
            // The bracket check keeps gson from being called on text that cannot be a JSON array;
            // parse errors are still caught below.
            if (!EmptyUtils.isEmptyString(post.getTag_json()) && post.getTag_json().startsWith("[") && post.getTag_json().endsWith("]")) {
                List<RstagTitlesBean> list = gson.fromJson(post.getTag_json(), new TypeToken<List<RstagTitlesBean>>() {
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

        if (postList.getHot_comment() != null) {
            holder.hotReviewLl.setVisibility(View.VISIBLE);
            BBSSimpleBean bbsSimpleBean = postList.getHot_comment();
            holder.hotUserNameTv.setText(bbsSimpleBean.getUsername());
            // An is_visible value of 0 hands the text to the helper for deleted replies, which
            // also receives whether the author deleted it; any other value shows the content in
            // the normal colour.
            if (bbsSimpleBean.getIs_visible() == 0) {
                FeedViewHelper.setDeleteReplyText(context, holder.hotReviewContentTv, nightMode, bbsSimpleBean.isAuthor_delete(), bbsSimpleBean.getContent());
            } else {
                holder.hotReviewContentTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                holder.hotReviewContentTv.setText(bbsSimpleBean.getContent());
            }
            FeedViewHelper.showImageGrid(context, AppUtils.splitBacktickItems(bbsSimpleBean.getImgs()), requestManager, holder.hotReviewImagesLl, screenWidth - ScreenUtils.dp2px(context, 60),
                    ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 5), nightMode, NetworkUtils.isWifiConnected(context) || showAd);
        } else {
            holder.hotReviewLl.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the avatar from the author's head URL, falling back to a default image. Backslashes
     * are removed from badge_json before gson parses it. The badge supplies the avatar border URL,
     * a name colour (used only when it contains '#'), and a row of badge icons. The level badge is
     * derived from the author's credits. With no author, the row shows LV0 and default images.
     */
    private void bindUserInfo(BBSVH holder, UserBean author, String userName) {
        holder.levelHolderIv.setImageResource(R.drawable.leve_bg);
        if (author != null) {
            GlideUtils.loadSafely(context, requestManager, holder.headerIv, author.getHead() != null ? author.getHead() : "", R.drawable.noavatar);
            if (!EmptyUtils.isEmptyString(author.getBadge_json())) {
                String badgeJson = author.getBadge_json().replace("\\", "");
                UserBadgeBean badgeBean = gson.fromJson(badgeJson, UserBadgeBean.class);
                String url = badgeBean != null && badgeBean.getBorder() != null ? badgeBean.getBorder() : "";
                GlideUtils.loadSafely(context, requestManager, holder.headerIvBg, url, R.drawable.nav_default_icon_bg);
                if (badgeBean != null && !TextUtils.isEmpty(badgeBean.getColor()) && badgeBean.getColor().contains("#")) {
                    holder.userNameTv.setTextColor(Color.parseColor(badgeBean.getColor()));
                } else {
                    if (nightMode) {
                        holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
                    } else {
                        holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                    }
                }
                List<String> badges = badgeBean != null ? badgeBean.getBadges() : null;
                if (!EmptyUtils.isEmptyList(badges)) {
                    holder.userBadgesLlay.setVisibility(View.VISIBLE);
                    holder.userBadgesLlay.removeAllViews();
                    FeedViewHelper.addAvatarRow(context, badges, requestManager, holder.userBadgesLlay);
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
            AppUtils.bindLevelBadge(context, requestManager, postManager, author.getCredits(),
                    holder.userLevelTv, holder.levelHolderIv);
        } else {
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

    private void bindWebBbs(BBSVH holder, RsFeedRecommendBean post) {
        if (EmptyUtils.isEmptyString(post.getTitle())) {
            holder.webBbsTv.setText("");
        } else {
            // In the web card, <br> in the title becomes a real line break before the title and
            // reward text are set.
            AppUtils.setFeedRecommendTitleWithReward(context, holder.webBbsTv, post.getTitle().replace("<br>", "\n"), post, AppUtils.isUserLoggedIn(context));
        }

        if (!EmptyUtils.isEmptyString(post.getCover())) {
            holder.webBbsIv.setVisibility(View.VISIBLE);
            GlideUtils.loadWithType3Sized(requestManager, holder.webBbsIv, post.getCover(), cornerRadiusPx, (NetworkUtils.isWifiConnected(context) || showAd), nightMode, holder.sizeBuffer);
        } else {
            holder.webBbsIv.setVisibility(View.GONE);
        }
    }

    /**
     * For type 14 posts, in-feed playback starts first with the cover image, then a worker thread
     * reads the real video dimensions so AdapterHandler can resize the player afterwards. Other
     * types hide the video card and show one image, a grid or no image, depending on how many
     * backtick-separated URLs the post carries. The title, body, vote panel and deck panel are
     * bound after either branch.
     */
    @SuppressLint("CheckResult")
    private void bindPostImages(BBSVH holder, RsFeedRecommendBean post, int position) {
        if (post.getType() == 14) {
            holder.ivTopic.setVisibility(View.GONE);
            holder.threeImgRl.setVisibility(View.GONE);
            holder.videoCardView.setVisibility(View.VISIBLE);

            FeedViewHelper.playInFeedVideo(context, holder.videoView, position, post.getVideo_url(), post.getCover(), post.getId(), 1);

            new Thread() {
                @Override
                public void run() {
                    // setDataSource with an http URL makes the retriever read the remote stream,
                    // which is why this runs on its own thread. Missing metadata makes parseFloat
                    // throw, and that error is logged and nothing is posted.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(post.getVideo_url());
                        String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        float width = Float.parseFloat(w);
                        float height = Float.parseFloat(h);
                        VideoSizeMessage message = new VideoSizeMessage();
                        message.width = width;
                        message.height = height;
                        message.holder = holder;

                        // what = 1 is the only code handleMessage acts on; Message.obtain takes
                        // the message from the platform's pool.
                        Message message1 = Message.obtain();
                        message1.obj = message;
                        message1.what = 1;
                        handler.sendMessage(message1);
                    } catch (Exception e) {
                        Logger.getInstance().error("MyAttentionAdapter", e.toString());
                    } finally {
                        try {
                            // The retriever holds native resources, so it is released in finally
                            // whether or not extraction succeeded.
                            retriever.release();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }.start();
        } else {
            holder.videoCardView.setVisibility(View.GONE);
            String[] multipleImages = null;
            String images = null;
            // Type 31 posts show their cover image, and other posts their uploaded images; both
            // are backtick-separated lists.
            if (post.getType() == 31) {
                images = post.getCover();
            } else {
                images = post.getImgs();
            }
            if (!EmptyUtils.isEmptyString(images)) {
                multipleImages = AppUtils.splitBacktickItems(images);
            }
            // Display the user-uploaded image (if available)
            if (!EmptyUtils.isEmptyArray(multipleImages)) {
                if (multipleImages.length == 1) {// 1 image from user
                    holder.ivTopic.setVisibility(View.VISIBLE);
                    holder.threeImgRl.setVisibility(View.GONE);

                    // When parseImageSize returns two numbers from the URL, the box is sized
                    // before loading and Glide is given that size as an override, with loading
                    // icon kind 3 for wider-than-tall images and 4 otherwise. Any other result
                    // falls back to the reusable target, which sizes the box after decoding.
                    String imageUrl = multipleImages[0];
                    int[] whSize = AppUtils.parseImageSize(imageUrl);
                    if (whSize.length == 2) {
                        BBSVH.updateImageSize(holder, whSize[0], whSize[1]);
                        GlideUtils.loadRoundedOverride(requestManager, holder.ivTopic, multipleImages[0],
                                10, GlideUtils.loadingIconByType(nightMode, whSize[0] > whSize[1] ? 3 : 4), whSize[0], whSize[1]);
                    } else {
                        GlideUtils.loadIntoTarget(requestManager, holder.ivTopic, imageUrl, cornerRadiusPx, (NetworkUtils.isWifiConnected(context) || showAd),
                                nightMode, holder.imageTarget);
                    }

                    // The transition name, needed for shared-element transitions from API 21 up,
                    // lets the image viewer animate from this view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.ivTopic.setTransitionName("sharedView");
                    }
                    AppUtils.setOneSecondClickThrottle(holder.ivTopic, new MyAttentionConsumer(this, post, position, holder, multipleImages));
                } else {// Multiple images from user
                    holder.ivTopic.setVisibility(View.GONE);
                    // Two or more images go into the grid, whose width is the screen width minus
                    // 110dp, with 2dp and 6dp spacing values.
                    FeedViewHelper.showImageGrid(context, multipleImages, requestManager, holder.threeImgRl,
                            screenWidth - ScreenUtils.dp2px(context, 110), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 6), nightMode, (NetworkUtils.isWifiConnected(context) || showAd));
                }

            } else {// No images
                holder.ivTopic.setVisibility(View.GONE);
                holder.threeImgRl.setVisibility(View.GONE);
            }
        }
        if (EmptyUtils.isEmptyString(post.getTitle())) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            // The title is shown only when present, with <br> turned into a line break; the login
            // flag comes from the cached preference rather than from AppUtils.isUserLoggedIn.
            AppUtils.setFeedTitleWithIcon(context, holder.titleTv, post.getTitle().replace("<br>", "\n"), post, prefs.getBoolean("user_login_state", false));
        }
        // In the body, <br> is removed rather than turned into a line break as in the title.
        String content = post.getContent().replace("<br>", "");
        if (EmptyUtils.isEmptyString(content)) {
            holder.tvContent.setText("");
        } else {
            AppUtils.setFeedRecommendTitleWithReward(context, holder.tvContent, content, post, AppUtils.isUserLoggedIn(context));
        }
        try {
            // Video posts hide the vote and deck panels; every other post binds both.
            if (post.getType() != 14) {
                bindVoteView(holder, post, position);
                bindDeckInfo(holder, post);
            } else {
                holder.voteRlay.setVisibility(View.GONE);
                holder.deckRlay.setVisibility(View.GONE);
            }
            // A show event is sent for a type 31 post on every bind, so a re-scroll counts it
            // again; its feed place is position + 1, which is 1-based.
            if (post.getType() == 31) {
                AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_show", new String[]{"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place"}, "app_conmmunity_feed_ad", String.valueOf(post.getId()), String.valueOf(tagId), AppUtils.getSourcePlaceName(sourcePlace), String.valueOf(position + 1));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /*
     * @Description: 绑定套牌信息
     *
     */
    @SuppressLint("SetTextI18n")
    private void bindDeckInfo(BBSVH holder, RsFeedRecommendBean post) {
        // Parses deck_info_json with fastjson. A map with an "id" key selects a game deck panel (a
        // dedicated layout for "lor", the shared card layout for the rest); a map with "deck_id"
        // fills the priced card-deck panel. Missing JSON, a null map, an id of zero or less, or a
        // missing deckType hides the panel. Whenever the panel is shown, the user row is hidden.
        if (post == null || EmptyUtils.isEmptyString(post.getDeck_info_json())) {
            holder.deckRlay.setVisibility(View.GONE);
            return;
        }
        holder.userRlay.setVisibility(View.GONE);
        holder.deckRlay.setVisibility(View.VISIBLE);
        Map deckMap = JSON.parseObject(post.getDeck_info_json());
        if (deckMap == null) {
            holder.deckRlay.setVisibility(View.GONE);
            return;
        }
        if (deckMap.containsKey("id")) {
            holder.parentCardRlay.setVisibility(View.GONE);
            // The cast unboxes an Integer, so it only works when fastjson produced an Integer for
            // "id".
            int deckId = (int) deckMap.get("id");
            if (deckId <= 0 || !deckMap.containsKey("deckType") || EmptyUtils.isNull(deckMap.get("deckType"))) {
                holder.deckRlay.setVisibility(View.GONE);
                return;
            }
            if ("lor".equals((String) deckMap.get("deckType"))) {
                holder.parentRlay.setVisibility(View.GONE);
                holder.lorParentRlay.setVisibility(View.VISIBLE);
                holder.eNameTv.setVisibility(View.GONE);
                holder.lorParentRlay.setOnClickListener(v -> {
                    openLorDeck(deckId, v);
                });
                holder.lorNameTv.setText(deckMap.get("name") != null ? deckMap.get("name").toString() : "");
                // "time" holds seconds and is multiplied by 1000 as a long, so the millisecond
                // value cannot overflow int.
                int time = (int) deckMap.get("time");
                holder.lorTimeTv.setText(DateUtils.formatDotDate(time * 1000L));
                String faction = (String) deckMap.get("faction");
                holder.regionLlay.removeAllViews();
                if (!EmptyUtils.isEmptyString(faction)) {
                    holder.regionLlay.setVisibility(View.VISIBLE);
                    String[] factions = faction.split(",");
                    for (int i = 0; i < factions.length; i++) {
                        ImageView iv = new ImageView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.width = ScreenUtils.dp2px(context, 28);
                        layoutParams.height = ScreenUtils.dp2px(context, 28);
                        // Up to four factions get fixed 29dp side margins. Five or more are spread
                        // evenly with margin = (window - 20dp - 23dp * n) / (n + 1), and the last
                        // icon also gets a trailing margin. Example: a 1080-pixel window at
                        // density 3 with 5 factions gives (1080 - 60 - 345) / 6 = 112 pixels.
                        if (factions.length <= 4) {
                            layoutParams.setMargins(ScreenUtils.dp2px(context, 29), 0, ScreenUtils.dp2px(context, 29), 0);
                        } else {
                            // Spread the icons evenly across the row
                            int margin = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 20) - ScreenUtils.dp2px(context, 23) * factions.length) / (factions.length + 1);
                            if (i < factions.length - 1) {
                                layoutParams.setMargins(margin, 0, 0, 0);
                            } else {
                                layoutParams.setMargins(margin, 0, margin, 0);
                            }
                        }
                        String url = Config.host("http://static.example/") + "web/images/tools/cards/lor/region/" + factions[i] + ".png";
                        GlideUtils.loadWithLogging(requestManager, iv, url);
                        iv.setLayoutParams(layoutParams);
                        holder.regionLlay.addView(iv);
                    }
                } else {
                    holder.regionLlay.setVisibility(View.INVISIBLE);
                }
                holder.heroLlay.removeAllViews();
                // rarityInfo is read again with gson; its heroImg list holds "name@image" entries,
                // and an entry that does not split into exactly two parts is skipped.
                Map rarityMap = gson.fromJson(deckMap.get("rarityInfo").toString(), HashMap.class);
                if (rarityMap != null && rarityMap.containsKey("heroImg")) {
                    List<String> heros = (List<String>) rarityMap.get("heroImg");
                    if (!EmptyUtils.isEmptyList(heros)) {
                        holder.heroLlay.setVisibility(View.VISIBLE);
                        for (int j = 0; j < heros.size(); j++) {
                            String heroData = heros.get(j);
                            if (!EmptyUtils.isEmptyString(heroData)) {
                                String[] heroes = heroData.split("@");
                                if (heroes.length == 2) {
                                    String heroName = heroes[0];
                                    String heroImg = heroes[1];
                                    View heroView = LayoutInflater.from(context).inflate(R.layout.layout_lor_hero, null);
                                    ImageView heroIv = heroView.findViewById(R.id.iv);
                                    TextView nameTv = heroView.findViewById(R.id.tv);
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.width = ScreenUtils.dp2px(context, 30);
                                    layoutParams.height = ScreenUtils.dp2px(context, 30);
                                    layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 2), 0);
                                    heroView.setLayoutParams(layoutParams);
                                    GlideUtils.loadWithLogging(requestManager, heroIv, heroImg);
                                    nameTv.setText(heroName);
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
                // The non-lor decks open their details screen by deckType through openDeckDetails.
                holder.parentRlay.setOnClickListener(v -> openDeckDetails(deckMap, deckId, v));
                if ("gwent".equals(deckMap.get("deckType"))) {
                    holder.deckNameTv.setText(deckMap.get("name") != null ? deckMap.get("name").toString() : "");
                } else {
                    // Gwent shows just the deck name; other decks show "[format]name" built from
                    // the raw map values.
                    holder.deckNameTv.setText("[" + deckMap.get("format") + "]" + deckMap.get("name"));
                }
                // The panel is the window width minus 30dp, with height 199/702 of that width,
                // raised to at least 134dp for "hundred" decks and 105dp for the others. Example:
                // a 1080-pixel window at density 3 gives 990 wide and 280 tall, raised to 315
                // pixels, or to 402 for "hundred".
                int width = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 30);
                int height = width * 199 / 702;
                if (deckMap.containsKey("deckType")) {
                    if ("hundred".equals(deckMap.get("deckType"))) {
                        if (height < ScreenUtils.dp2px(context, 134)) {
                            height = ScreenUtils.dp2px(context, 134);
                        }
                    } else if (height < ScreenUtils.dp2px(context, 105)) {
                        height = ScreenUtils.dp2px(context, 105);
                    }
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                    holder.parentRlay.setLayoutParams(layoutParams);
                    if ("hundred".equals(deckMap.get("deckType"))) {
                        holder.hundredRlay.setVisibility(View.VISIBLE);
                        holder.contentLlay.setVisibility(View.GONE);
                        holder.nameTv.setText(deckMap.get("name") != null ? deckMap.get("name").toString() : "");
                        holder.bgIv.setImageResource(R.drawable.hundred_deck_bg);
                        if (!EmptyUtils.isNull(deckMap.get("rarityInfo"))) {
                            holder.hundredIvLlay.removeAllViews();
                            // For "hundred" decks, rarityInfo is a comma-separated list of icon
                            // URLs, each shown at 60dp with a 10dp gap.
                            String[] iconArr = deckMap.get("rarityInfo") != null ? deckMap.get("rarityInfo").toString().split(",") : null;
                            if (!EmptyUtils.isEmptyArray(iconArr)) {
                                holder.hundredIvLlay.setVisibility(View.VISIBLE);
                                int size = ScreenUtils.dp2px(context, 60);
                                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(size, size);
                                for (int k = 0; k < iconArr.length; k++) {
                                    if (k < iconArr.length - 1) {
                                        layoutParams2.setMargins(0, 0, ScreenUtils.dp2px(context, 10), 0);
                                    }
                                    ImageView iv = new ImageView(context);
                                    GlideUtils.loadWithLogging(requestManager, iv, iconArr[k]);
                                    iv.setLayoutParams(layoutParams2);
                                    holder.hundredIvLlay.addView(iv);
                                }
                            } else {
                                holder.hundredIvLlay.setVisibility(View.GONE);
                            }
                        } else {
                            holder.hundredIvLlay.setVisibility(View.GONE);
                        }
                    } else if ("gwent".equals(deckMap.get("deckType"))) {
                        holder.hundredRlay.setVisibility(View.GONE);
                        holder.contentLlay.setVisibility(View.VISIBLE);
                        holder.goTv.setVisibility(View.GONE);
                        holder.dustTv.setVisibility(View.INVISIBLE);
                        holder.magicLlay.setVisibility(View.GONE);
                        holder.rareTv.setVisibility(View.GONE);
                        holder.commonTv.setVisibility(View.GONE);
                        holder.bgIv.setImageResource(R.drawable.bg_221610_r5);
                        // The build value is cut at the first '.', so "12.0" shows as "12";
                        // without a build key the text shows 0. A missing ability shows the "have
                        // no" string.
                        String epic = "0";
                        if (deckMap.containsKey("build")) {
                            epic = deckMap.get("build").toString();
                            if (epic.contains(".")) {
                                epic = epic.substring(0, epic.indexOf("."));
                            }
                        }
                        holder.epicTv.setText(context.getString(R.string.recruitNormal_2) + ": " + epic);
                        String skill = "";
                        if (deckMap.containsKey("ability") && !EmptyUtils.isNull(deckMap.get("ability"))) {
                            skill = deckMap.get("ability").toString();
                        } else {
                            skill = context.getString(R.string.have_no);
                        }
                        holder.legendTv.setText(context.getString(R.string.capacity_2) + ": " + skill);
                        if (deckMap.containsKey("faction") && !EmptyUtils.isNull(deckMap.get("faction"))) {
                            holder.gwentIv.setVisibility(View.VISIBLE);
                            holder.gwentIv.setImageResource(CardStrings.factionIconRes(deckMap.get("faction").toString()));
                        } else {
                            holder.gwentIv.setVisibility(View.GONE);
                        }
                    } else if ("hearthstone".equals(deckMap.get("deckType"))) {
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

                        String dust = "0";
                        if (deckMap.containsKey("build")) {
                            dust = deckMap.get("build") != null ? deckMap.get("build").toString() : "";
                            if (dust.contains(".")) {
                                dust = dust.substring(0, dust.indexOf("."));
                            }
                        }
                        holder.dustTv.setText(context.getString(R.string.dust) + "：" + dust);

                        String factionUrl = "img/stone/smartfaction/" + CardStrings.normalizeClassKey(deckMap.get("faction") != null ? deckMap.get("faction").toString() : "") + ".png";
                        GlideUtils.loadAssetRounded(requestManager, holder.bgIv, factionUrl, 0);

                        // Gson turns JSON numbers in an untyped map into Double, so counts arrive
                        // as text such as "3.0" and are cut at the point to "3".
                        Map rarityMap = gson.fromJson(deckMap.get("rarityInfo") != null ? deckMap.get("rarityInfo").toString() : "", HashMap.class);
                        String legend = "0";
                        if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.legend))) {
                            legend = rarityMap.get(context.getString(R.string.legend)) != null ? rarityMap.get(context.getString(R.string.legend)).toString() : "";
                            if (legend.contains(".")) {
                                legend = legend.substring(0, legend.indexOf("."));
                            }
                        }
                        holder.legendTv.setText(context.getString(R.string.legend_2) + "：" + legend);

                        String rare = "0";
                        if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.rare))) {
                            String rareValue = rarityMap.get(context.getString(R.string.rare)) != null ? rarityMap.get(context.getString(R.string.rare)).toString() : "";
                            if (rareValue.contains(".")) {
                                rare = rareValue.substring(0, rareValue.indexOf("."));
                            }
                        }
                        holder.rareTv.setText(context.getString(R.string.rarity_2) + "：" + rare);

                        String epic2 = "0";
                        if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.epic))) {
                            String epicValue = rarityMap.get(context.getString(R.string.epic)) != null ? rarityMap.get(context.getString(R.string.epic)).toString() : "";
                            if (epicValue.contains(".")) {
                                epic2 = epicValue.substring(0, epicValue.indexOf("."));
                            }
                        }
                        holder.epicTv.setText(context.getString(R.string.epic_2) + "：" + epic2);

                        String common = "0";
                        if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.normal))) {
                            String commonValue = rarityMap.get(context.getString(R.string.normal)) != null ? rarityMap.get(context.getString(R.string.normal)).toString() : "";
                            if (commonValue.contains(".")) {
                                common = commonValue.substring(0, commonValue.indexOf("."));
                            }
                        }
                        holder.commonTv.setText(context.getString(R.string.common_2) + "：" + common);
                    } else if ("verse".equals(deckMap.get("deckType"))) {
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

                        holder.dustTv.setText(context.getString(R.string.build) + "：" + deckMap.get("build"));

                        String factionUrl = "img/verse/smartfaction/" + deckMap.get("faction") + ".png";
                        GlideUtils.loadAssetRounded(requestManager, holder.bgIv, factionUrl, 0);

                        Map rarityMap = gson.fromJson(deckMap.get("rarityInfo").toString(), HashMap.class);
                        String legend = "0";
                        if (rarityMap != null && rarityMap.containsKey("Legendary")) {
                            legend = rarityMap.get("Legendary").toString();
                            if (legend.contains(".")) {
                                legend = legend.substring(0, legend.indexOf("."));
                            }
                        }
                        holder.legendTv.setText(context.getString(R.string.rainbow_deck) + "：" + legend);

                        String rare = "0";
                        if (rarityMap != null && rarityMap.containsKey("Silver")) {
                            String silverValue = rarityMap.get("Silver").toString();
                            if (silverValue.contains(".")) {
                                rare = silverValue.substring(0, silverValue.indexOf("."));
                            }
                        }
                        holder.rareTv.setText(context.getString(R.string.silver_deck) + "：" + rare);
                        String epic2 = "0";
                        if (rarityMap != null && rarityMap.containsKey("Gold")) {
                            String goldValue = rarityMap.get("Gold").toString();
                            if (goldValue.contains(".")) {
                                epic2 = goldValue.substring(0, goldValue.indexOf("."));
                            }
                        }
                        holder.epicTv.setText(context.getString(R.string.gold_deck) + "：" + epic2);
                        String common = "0";
                        if (rarityMap != null && rarityMap.containsKey("Bronze")) {
                            String bronzeValue = rarityMap.get("Bronze").toString();
                            if (bronzeValue.contains(".")) {
                                common = bronzeValue.substring(0, bronzeValue.indexOf("."));
                            }
                        }
                        holder.commonTv.setText(context.getString(R.string.copper_deck) + "：" + common);

                    } else if (deckMap.get("deckType").equals("magic")) {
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
                        GlideUtils.loadResourceRounded(requestManager, holder.bgIv, nightMode ? R.drawable.bg_2c_r3 : R.drawable.bg_f2_raid3, 0);

                        if (!EmptyUtils.isNull(deckMap.get("color"))) {
                            holder.magicLlay.setVisibility(View.VISIBLE);
                            holder.magicLlay.removeAllViews();
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams2.width = ScreenUtils.dp2px(context, 20);
                            layoutParams2.height = ScreenUtils.dp2px(context, 20);
                            layoutParams2.setMargins(0, 0, ScreenUtils.dp2px(context, 5), 0);
                            String colors = deckMap.get("color").toString();
                            // 'A' and 'C' are removed and each remaining W, U, B, R or G letter
                            // becomes one mana icon. Any other letter still adds a blank 20dp
                            // image.
                            colors = colors.replace("A", "").replace("C", "");
                            for (int k = 0; k < colors.length(); k++) {
                                ImageView iv = new ImageView(context);
                                switch (String.valueOf(colors.charAt(k))) {
                                    case "W":
                                        iv.setImageResource(CardStrings.manaIconRes("white"));
                                        break;
                                    case "U":
                                        iv.setImageResource(CardStrings.manaIconRes("blue"));
                                        break;
                                    case "B":
                                        iv.setImageResource(CardStrings.manaIconRes("black"));
                                        break;
                                    case "R":
                                        iv.setImageResource(CardStrings.manaIconRes("red"));
                                        break;
                                    case "G":
                                        iv.setImageResource(CardStrings.manaIconRes("green"));
                                        break;
                                }
                                iv.setLayoutParams(layoutParams2);
                                holder.magicLlay.addView(iv);
                            }
                        } else {
                            holder.magicLlay.setVisibility(View.GONE);
                        }

                        // Each rarity key is tried in title case first and then in lower case, so
                        // maps written either way are read.
                        Map rarityMap = gson.fromJson(deckMap.get("rarityInfo").toString(), HashMap.class);
                        String legend = "0";
                        if (rarityMap != null && rarityMap.containsKey("Mythic Rare")) {
                            legend = rarityMap.get("Mythic Rare").toString();
                            if (legend.contains(".")) {
                                legend = legend.substring(0, legend.indexOf("."));
                            }
                        } else {
                            if (rarityMap != null && rarityMap.containsKey("Mythic Rare".toLowerCase())) {
                                legend = rarityMap.get("Mythic Rare".toLowerCase()).toString();
                                if (legend.contains(".")) {
                                    legend = legend.substring(0, legend.indexOf("."));
                                }
                            }
                        }

                        holder.legendTv.setText(context.getString(R.string.mythic_2) + "：" + legend);

                        String rare = "0";
                        if (rarityMap != null && rarityMap.containsKey("Rare")) {
                            String rareValue = rarityMap.get("Rare").toString();
                            if (rareValue.contains(".")) {
                                rare = rareValue.substring(0, rareValue.indexOf("."));
                            }
                        } else {
                            if (rarityMap != null && rarityMap.containsKey("Rare".toLowerCase())) {
                                String rareValue = rarityMap.get("Rare".toLowerCase()).toString();
                                if (rareValue.contains(".")) {
                                    rare = rareValue.substring(0, rareValue.indexOf("."));
                                }
                            }
                        }
                        holder.rareTv.setText(context.getString(R.string.rarity_2) + "：" + rare);

                        String epic2 = "0";
                        if (rarityMap != null && rarityMap.containsKey("Common")) {
                            String commonValue = rarityMap.get("Common").toString();
                            if (commonValue.contains(".")) {
                                epic2 = commonValue.substring(0, commonValue.indexOf("."));
                            }
                        } else {
                            if (rarityMap != null && rarityMap.containsKey("Common".toLowerCase())) {
                                String commonValue = rarityMap.get("Common".toLowerCase()).toString();
                                if (commonValue.contains(".")) {
                                    epic2 = commonValue.substring(0, commonValue.indexOf("."));
                                }
                            }
                        }
                        holder.epicTv.setText(context.getString(R.string.common_2) + "：" + epic2);

                        String common = "0";
                        if (rarityMap != null && rarityMap.containsKey("Uncommon")) {
                            String uncommonValue = rarityMap.get("Uncommon").toString();
                            if (uncommonValue.contains(".")) {
                                common = uncommonValue.substring(0, uncommonValue.indexOf("."));
                            }
                        } else {
                            if (rarityMap != null && rarityMap.containsKey("Uncommon".toLowerCase())) {
                                String uncommonValue = rarityMap.get("Uncommon".toLowerCase()).toString();
                                if (uncommonValue.contains(".")) {
                                    common = uncommonValue.substring(0, uncommonValue.indexOf("."));
                                }
                            }
                        }
                        holder.commonTv.setText(context.getString(R.string.uncommon_2) + "：" + common);

                    } else {
                        holder.deckRlay.setVisibility(View.GONE);
                    }
                } else {
                    holder.deckRlay.setVisibility(View.GONE);
                }
            }
        } else if (deckMap.containsKey("deck_id")) {
            // This card-deck layout hides the game panels, and a click on the whole deck area
            // opens the deck's URL.
            holder.parentViewRlay.setVisibility(View.GONE);
            holder.parentRlay.setVisibility(View.GONE);
            holder.parentCardRlay.setVisibility(View.VISIBLE);
            holder.deckRlay.setOnClickListener(v -> openDeckUrl(deckMap, v));
            // A fastjson JSONObject's toString produces JSON text, which gson then binds to
            // DeckGameCardBean.
            DeckGameCardBean deckGameCardBean = JsonUtils.getInstance().getGson().fromJson(deckMap.toString(), new TypeToken<DeckGameCardBean>() {
            }.getType());
            if (deckGameCardBean != null) {
                // Names longer than 14 characters are cut to 14 and followed by "...".
                holder.deckCardNameTv.setText(deckGameCardBean.getDeck_name().length() <= 14 ? deckGameCardBean.getDeck_name() : deckGameCardBean.getDeck_name().substring(0, 14) + "...");
                if (deckGameCardBean.getPrice() <= 0) {
                    holder.priceTv.setVisibility(View.GONE);
                } else {
                    holder.priceTv.setVisibility(View.VISIBLE);
                    // The price is divided by 100 before formatting and is shown only when above
                    // zero.
                    holder.priceTv.setText(context.getString(R.string.estimate) + StringUtils.formatDecimal(deckGameCardBean.getPrice() / 100D) + context.getString(R.string.yuan));
                }
                holder.cardNumTv.setText(context.getString(R.string.card_num) + deckGameCardBean.getCard_number() + context.getString(R.string.expand));
                holder.dateTv.setText(DateUtils.formatDateFromSeconds(deckGameCardBean.getUpdate_at()));
                holder.tagLlay.removeAllViews();
                if (deckGameCardBean.getGame_tags() != null) {
                    for (String str : deckGameCardBean.getGame_tags()) {
                        View tagView = LayoutInflater.from(context).inflate(R.layout.layout_deck_card_tag_item, null);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = ScreenUtils.dip2px(context, 5);
                        tagView.setLayoutParams(layoutParams);
                        TextView tagTv = tagView.findViewById(R.id.tv);
                        tagTv.setText(str);
                        holder.tagLlay.addView(tagView);
                    }
                }
                // Image attributes become 20dp icons and text attributes 13sp black labels,
                // appended after the game tags in the same row.
                if (deckGameCardBean.getShow_attr() != null) {
                    for (DeckCardShowAttrBean showAttr : deckGameCardBean.getShow_attr()) {
                        if (showAttr.getShow_type().equals("image")) {
                            for (String url : showAttr.getAttrs()) {
                                ImageView gameLv = new ImageView(context);
                                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(context, 20), ScreenUtils.dip2px(context, 20));
                                layoutParams1.leftMargin = ScreenUtils.dip2px(context, 5);
                                layoutParams1.topMargin = ScreenUtils.dip2px(context, 3);
                                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                                gameLv.setLayoutParams(layoutParams1);
                                GlideUtils.loadWithLogging(Glide.with(context), gameLv, url);
                                holder.tagLlay.addView(gameLv);
                            }
                        } else if (showAttr.getShow_type().equals("text")) {
                            for (String str : showAttr.getAttrs()) {
                                TextView attrTv = new TextView(context);
                                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams2.leftMargin = ScreenUtils.dip2px(context, 5);
                                attrTv.setLayoutParams(layoutParams2);
                                attrTv.setText(str);
                                attrTv.setTextColor(ContextCompat.getColor(context, R.color.color_black));
                                attrTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                holder.tagLlay.addView(attrTv);
                            }
                        }
                    }
                }
            }
        }
    }

    private void openLorDeck(int deckId, View v) {
        LorDeckDetailsActivity.startDeckDetails(context, deckId, false);
    }

    /**
     * The screen to open is chosen by deckType, and gwent and hundred also get isCreate false. An
     * unknown deckType returns without starting anything. Every screen receives deckId, gameStr
     * and isEdit false.
     */
    private void openDeckDetails(Map deckMap, int deckId, View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if ("hearthstone".equals(deckMap.get("deckType"))) {
            intent.setClass(context, HsDeckActivity.class);
        } else if ("verse".equals(deckMap.get("deckType"))) {
            intent.setClass(context, VerseDeckActivity.class);
        } else if ("magic".equals(deckMap.get("deckType"))) {
            intent.setClass(context, MagicDetailsActivity.class);
        } else if ("gwent".equals(deckMap.get("deckType"))) {
            intent.setClass(context, GwentDetailsActivity.class);
            bundle.putBoolean("isCreate", false);
        } else if ("hundred".equals(deckMap.get("deckType"))) {
            intent.setClass(context, HundredDeckDetailsActivity.class);
            bundle.putBoolean("isCreate", false);
        } else {
            return;
        }
        bundle.putInt("deckId", deckId);
        bundle.putString("gameStr", (String) deckMap.get("deckType"));
        bundle.putBoolean("isEdit", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens only when a "url" key exists; string concatenation turns the value into text.
     */
    private void openDeckUrl(Map deckMap, View v) {
        if (deckMap.containsKey("url")) {
            DeepLinkRouter.openUrl(context, deckMap.get("url") + "");
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Spacer rows are a bare View 250 pixels tall.
        if (viewType == TYPE_EMPTY) {
            View emptyView = new View(parent.getContext());
            emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 250));
            return new EmptyViewHolder(emptyView);
        } else if (viewType == TYPE_TOP) {
            // The header and ad layouts are inflated with no parent, so their root gets default
            // layout params when RecyclerView adds it; post rows are inflated against the parent
            // without being attached.
            View topView = LayoutInflater.from(context).inflate(R.layout.item_bbs_recommend_top_layout, null);
            return new TopVH(topView);
        } else if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_ad, null);
            return new AdVH(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_topic, parent, false);
        return new BBSVH(view);
    }

    private void onTitleClick(int position, BBSVH holder, RsFeedRecommendListBean postList, Object o) {
        onItemClick(position, holder, postList.getPost(), holder.videoCardView);
    }

    private void onCardClick(int position, BBSVH holder, RsFeedRecommendListBean postList, Object o) {
        onItemClick(position, holder, postList.getPost(), holder.videoCardView);
    }

    private void onContentClick(int position, BBSVH holder, RsFeedRecommendListBean postList, Object o) {
        onItemClick(position, holder, postList.getPost(), holder.videoCardView);
    }

    /**
     * Reports the close icon, the position and the post id, as text, to the listener; nothing is
     * removed here.
     */
    private void onCloseClick(BBSVH holder, int position, RsFeedRecommendBean post, Object id) {
        if (listener != null) {
            listener.onPostClosed(holder.closeIv, position, String.valueOf(post.getId()));
        }
    }

    private void onWebClick(int position, BBSVH holder, RsFeedRecommendListBean listBean, Object o) {
        onItemClick(position, holder, listBean.getPost(), holder.videoCardView);
    }

    /**
     * Type 31 posts open their link like a card tap; other posts open the image viewer at index 0
     * with the full image list.
     */
    private void onTopicImageClick(RsFeedRecommendBean post, int position, BBSVH holder, String[] multipleImages, Object o) throws Throwable {
        if (post.getType() == 31) {
            onItemClick(position, holder, post, holder.videoCardView);
        } else {
            AppUtils.openArticleImages(context, holder.ivTopic, 0, multipleImages, 1, null);
        }
    }

    // Entry point for the topic image click consumer; rethrows without wrapping
    public void handleTopicImageClick(RsFeedRecommendBean post, int position, BBSVH holder, String[] multipleImages, Object o) {
        try {
            onTopicImageClick(post, position, holder, multipleImages, o);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler needs no throws clause.
     * At run time the erased cast does nothing, and the original Throwable, checked or not,
     * propagates unchanged. The RuntimeException return type only lets callers write throw before
     * the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Opens the post's URL into the given view, records the post as read with the current time,
     * and sends an ad-click event for type 31 posts or a click_post event for the rest. A post
     * without a URL only has its title recoloured. Any exception is logged.
     */
    private void onItemClick(int position, BBSVH holder, RsFeedRecommendBean post, View imageView) {
        try {
            // While another video is playing (state 5), clicks on a different video are ignored
            if (post.getType() == 14 && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.state == 5 && Jzvd.CURRENT_JZVD.jzDataSource != null && !EmptyUtils.isNull(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()) && !EmptyUtils.isEmptyString(post.getVideo_url()) && !Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().equals(post.getVideo_url())) {
                return;
            }
            FeedViewHelper.setTextColors(nightMode, holder.titleTv);
            if (!EmptyUtils.isEmptyString(post.getUrl())) {
                DeepLinkRouter.openUrlInView(context, post.getUrl(), imageView, position);
                postManager.markRead(post.getId(), String.valueOf(userId), System.currentTimeMillis());
                if (post.getType() == 31) {
                    AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_click", new String[]{"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place"}, "app_conmmunity_feed_ad", String.valueOf(post.getId()), String.valueOf(tagId), AppUtils.getSourcePlaceName(sourcePlace), String.valueOf(position + 1));
                } else {
                    trackPostClick(position, post);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The feed place sent here is the 0-based position, whereas the ad show and click events send
     * position + 1.
     */
    private void trackPostClick(int position, RsFeedRecommendBean post) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.trackEventWithKeys(context, "click_post", new String[]{"source_place", "tag_id", "feed_place", "type", "author_id", "source_id", "tags_id", "family_tag_id"}, AppUtils.getSourcePlaceName(sourcePlace), String.valueOf(tagId), String.valueOf(position), String.valueOf(post.getType()), String.valueOf(post.getId()), String.valueOf(post.getId()), post.getRsTagsIds(), String.valueOf(familyTagId));
    }

    /**
     * Host callbacks; this adapter calls onFollowTagsClick, onMoreTagClick and onPostClosed.
     */
    public interface AdapterListener {
        void onDataChanged(int size, int refreshFlag, int bbsState, int bannerState, int refreshType);

        void onKeywordSelected(String keyword);

        void onMoreTagClick();

        void onTopicClick(String topic, int position);

        void onPostClosed(View v, int position, String articleId);

        void onFollowTagsClick(View followLayout);
    }
}
