/*
 * Backs a RecyclerView home feed that mixes a carousel header, post cards in several layouts,
 * native ad slots and a refresh prompt, picking each row's view type from its style, its class and
 * its post type. Pages arrive through addFirstPage, replaceWithPage and setItems and all land in
 * the one items list, while setFeedSide and refreshHeaderItem keep a single reused header bean at
 * index 0 whenever slides exist. onBindViewHolder fills each holder and wires throttled click
 * handlers that open links, mark posts read in LocalDataStore, send analytics events and call the
 * FeedEventListener. Ad views are attached to placeholder beans by bindAdViews or insertAdAt, and
 * adPositions records where each ad was last bound so removals can shift those indices. A static
 * Handler subclass advances the header pager through a self-rescheduling message.
 */
package com.evvirel.iplaymtg.news.adapter;

import com.evvirel.iplaymtg.config.Config;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.Vote;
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
import app.util3.UserManager;
import ad.utils.AdHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

//首页adapter
public class FeaturedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. TYPE_AD is also written into ADRecommendBean placeholders, so an ad row's
     * type comes straight from its bean.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_BIG = 2;
    private static final int TYPE_DEFAULT = 3;
    private static final int TYPE_BBS = 12;
    private static final int TYPE_RS_TAG = 15;
    private static final int TYPE_AD = 13;
    /**
     * Public, unlike the other type codes; getItemViewType returns it for items that have no post
     * and are NewsRefreshBean instances.
     */
    public static final int TYPE_REFRESH = 23;
    /**
     * Drives the header carousel loop. It holds this adapter only through a weak reference, and
     * each header bind clears pending what==3 messages before posting a new one, so binds do not
     * stack extra loops.
     */
    private AutoScrollHandler handler = new AutoScrollHandler(this);
    /**
     * Tag-recommend holders keyed by adapter position. setFollowed searches this map for a tag id,
     * and updateFollowState rewrites the follow label at the same key and index in both this map
     * and secondaryRsTagHolders.
     */
    private Map<Integer, List<AdapterViewUtils.RsTagRecommendViewHolder>> rsTagHolders = new HashMap<>();
    private Map<Integer, List<AdapterViewUtils.RsTagRecommendViewHolder>> secondaryRsTagHolders = new HashMap<>();
    /**
     * Receives the refresh-prompt bean each time its row binds, so rebinding the same row appends
     * the same bean again.
     */
    private List<NewsRefreshBean> refreshBeans = new ArrayList<>();
    /**
     * Milliseconds between carousel page advances. The first advance after a header bind waits
     * twice this, 10000 ms, and each later tick waits 5000 ms.
     */
    private final long carouselDelay = 5000;
    private Context context;
    private RequestManager glideManager;
    private boolean nightMode;
    /**
     * Image corner radius in pixels, computed once from 6 dp in the constructor and passed to each
     * GlideUtils load and to the image grid helper.
     */
    private int cornerRadius;
    /**
     * When above zero, replaceWithPage strips type 31 posts from incoming pages, insertAdAt adds
     * no ad, and big cards for every other post type are collapsed to zero size; setDisplayMode
     * rebinds all rows.
     */
    private int displayMode;
    /**
     * Maps each bound ad object to the adapter position where it was last bound. removeAdView
     * finds an ad here by identity, and both removeAdView and removeItemAt shift the stored
     * positions after a removed row down by one.
     */
    private HashMap<Object, Integer> adPositions = new HashMap<>();
    private List<Object> adViews = new ArrayList<>();
    /**
     * Ads that have been placed into a placeholder bean by bindAdViews or insertAdAt; addItems
     * clears it whenever it adds a non-empty page.
     */
    private List<Object> adObjects = new ArrayList<>();
    private List<Object> pendingAds = new ArrayList<>();
    /**
     * The single backing list for every row, including the header bean, ad placeholders and
     * refresh beans. getItems returns this same list, so a caller that edits it has to issue a
     * RecyclerView notify call afterwards.
     */
    private ArrayList<RsFeedRecommendListBean> items = new ArrayList<>();
    private LinearLayout.LayoutParams headLayoutParams;
    private SharedPreferences prefs;
    private FeedEventListener eventListener;
    private UserPresenter adManager;
    private HashSet<Integer> followedIds;
    private String categoryId;
    private LocalDataStore tracker;
    private Gson gson;
    /**
     * tagId is sent as tag_id in click and ad analytics events and to onPostClicked; it stays -1
     * until setTagId is called.
     */
    private int pageNo = 1, tagId = -1;
    /**
     * Set by addFirstPage. The next replaceWithPage sees it, clears items (including that first
     * page) and resets it, so the first page it receives replaces what was shown.
     */
    private boolean refreshing;
    private List pendingList = new ArrayList();
    private int screenWidth;
    private boolean hideAds;
    /**
     * OR-ed with NetworkUtils.isWifiConnected into the boolean each GlideUtils call and the image
     * grid receive; setShowCover changes it and rebinds every row.
     */
    private boolean alwaysLoadCover;
    /**
     * One bean reused as the carousel row. refreshHeaderItem sets its style to 1 while it sits at
     * index 0 and 0 once it is removed, and getItemViewType maps style 1 to TYPE_HEAD; insertAdAt
     * also reads this style to choose its slot.
     */
    private RsFeedRecommendListBean headerItem;
    /**
     * Carousel data. The header row exists only while this is non-null and its slide list is
     * non-empty; setFeedSide and addFirstPage replace it.
     */
    private FeedSideJson feedSide;
    /**
     * Reloaded from feedSide on each header bind and handed to that bind's SimpleHeadAdapter.
     */
    private List<FeedSideBean> slides;
    /**
     * Passed unchanged as the last argument to the AppUtils title formatting helpers.
     */
    private boolean highlightTitle;
    /**
     * Base for insertAdAt's slot arithmetic: the ad goes at index 7 (3 + 4) when the header row is
     * present and at index 6 (3 + 3) when it is not, and the list may hold at most 12 (3 + 9) rows
     * for an insert.
     */
    private final int maxColumns = 3;

    /**
     * Stores display flags, opens the shared LocalDataStore database used for read tracking, and
     * derives pixel sizes from the window width. categoryId is kept as a string because markRead
     * takes it that way; the bind code parses it back to int for isArticleRead.
     */
    public FeaturedAdapter(Context context, RequestManager requestManager, int displayMode, int categoryId, UserPresenter adManager, boolean isNightMode, boolean showCover) {
        this.context = context;
        this.categoryId = String.valueOf(categoryId);
        this.glideManager = requestManager;
        this.displayMode = displayMode;
        this.nightMode = isNightMode;
        this.alwaysLoadCover = showCover;
        tracker = LocalDataStore.getInstance();
        tracker.openDatabase();
        screenWidth = ScreenUtils.getWindowWidth(context);
        // A square one fifth of the screen width: a 1080 px window gives 216 by 216 px, centred,
        // with a 30 px top margin.
        headLayoutParams = new LinearLayout.LayoutParams(screenWidth / 5, screenWidth / 5);
        headLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        headLayoutParams.setMargins(0, 30, 0, 0);
        // Read by openUserHome for the stored login flag before it opens a profile.
        prefs = context.getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
        this.adManager = adManager;
        gson = new Gson();
        headerItem = new RsFeedRecommendListBean();
        cornerRadius = ScreenUtils.dp2px(context, 6);
    }

    /**
     * Keeps a single header row at index 0 while slides exist. Style is reset to 0 first; with
     * slides the bean is removed from wherever it is and reinserted at the front with style 1,
     * without slides it is only removed. It does not notify, so each caller rebinds afterwards,
     * and synchronized shares the adapter lock with setFeedSide.
     */
    private synchronized void refreshHeaderItem() {
        headerItem.setStyle(0);
        if (feedSide != null && !EmptyUtils.isEmptyList(feedSide.getSlides())) {
            items.remove(headerItem);
            headerItem.setStyle(1);
            items.add(0, headerItem);
        } else if (feedSide == null || EmptyUtils.isEmptyList(feedSide.getSlides())) {
            items.remove(headerItem);
        }
    }

    /**
     * Shows the deck card in place of the user row when the post carries deck JSON; fastjson
     * parses it into a map that bindDeckCard reads key by key. Without deck JSON only the deck
     * area is hidden, and the user row keeps whatever visibility it had.
     */
    private void bindBbsDeckInfo(BBSVH holder, RsFeedRecommendBean bbsBean) {
        if (bbsBean != null && !EmptyUtils.isEmptyString(bbsBean.getDeck_info_json())) {
            holder.userRlay.setVisibility(View.GONE);
            holder.deckRlay.setVisibility(View.VISIBLE);
            bindDeckCard(holder, JSON.parseObject(bbsBean.getDeck_info_json()));
        } else {
            holder.deckRlay.setVisibility(View.GONE);
        }
    }

    /**
     * Shared click path for post cards: after the video check, it recolours the title, routes the
     * post URL through DeepLinkRouter together with the card view and position, records the read
     * time in LocalDataStore, then sends analytics and the listener callback through
     * trackPostClick.
     */
    private void handlePostClick(int position, BBSVH holder, RsFeedRecommendListBean listBean, View cardView) {
        // A click on a type 14 post is ignored when Jzvd.CURRENT_JZVD is set, its state equals 5, and its jzDataSource.getCurrentUrl()
        // is a non-empty value that differs from this post's video URL. When these conditions do
        // not all hold, the click goes through.
        if (listBean.getPost().getType() == 14) {
            Jzvd currentJzvd = Jzvd.CURRENT_JZVD;
            if (currentJzvd != null && currentJzvd.state == 5) {
                if (currentJzvd.jzDataSource != null && !EmptyUtils.isNull(currentJzvd.jzDataSource.getCurrentUrl())
                        && !EmptyUtils.isEmptyString(listBean.getPost().getVideo_url())
                        && !Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().equals(listBean.getPost().getVideo_url())) return;
            }
        }

        FeedViewHelper.setTextColors(nightMode, holder.titleTv);
        DeepLinkRouter.openUrlInView(context, listBean.getPost().getUrl(), cardView, position);
        // Recording the read here is what makes applyTheme choose the read title colour the next
        // time this row binds.
        tracker.markRead(listBean.getPost().getId(), categoryId, System.currentTimeMillis());
        trackPostClick(listBean, position);
    }

    /**
     * Sends a click_post event whose keys and values pair up by order: source_place gets the fixed
     * home_page_tag, feed_place the zero-based position, author_id 0 when the author is missing,
     * and family_tag_id a fixed 0. tags_id carries the post's tag id string.
     */
    private void trackPostClick(RsFeedRecommendListBean listBean, int position) {
        AnalyticsTracker.getInstance().trackEventWithKeys(context, "click_post",
                new String[]{"source_place", "tag_id", "feed_place", "type", "author_id", "source_id", "tags_id", "family_tag_id"},
                "home_page_tag",
                String.valueOf(tagId),
                String.valueOf(position),
                String.valueOf(listBean.getPost().getType()),
                String.valueOf(listBean.getAuthor() != null ? listBean.getAuthor().getId() : 0),
                String.valueOf(listBean.getPost().getId()),
                listBean.getPost().getRsTagsIds(), "0");
        // The listener gets the same author fallback of 0 and the tag id as a string, along with
        // the full list bean.
        if (eventListener != null)
            eventListener.onPostClicked(listBean.getPost().getId(), position, String.valueOf(listBean.getAuthor() != null ? listBean.getAuthor().getId() : 0), String.valueOf(tagId), listBean);
    }

    /**
     * Same flow as bindBbsDeckInfo for an RsFeedBean, whose deck JSON comes from getDeckInfo
     * instead of getDeck_info_json.
     */
    private void bindFeedDeckInfo(BBSVH holder, RsFeedBean feedBean) {
        if (feedBean != null && !EmptyUtils.isEmptyString(feedBean.getDeckInfo())) {
            holder.userRlay.setVisibility(View.GONE);
            holder.deckRlay.setVisibility(View.VISIBLE);
            bindDeckCard(holder, JSON.parseObject(feedBean.getDeckInfo()));
        } else {
            holder.deckRlay.setVisibility(View.GONE);
        }
    }

    private boolean isSameSlideImages(List<FeedSideBean> newSlides, List<FeedSideBean> oldSlides) {
        if (newSlides.size() != oldSlides.size()) return false;

        for (int i = 0; i < newSlides.size(); i++) {
            if (newSlides.get(i) == null || oldSlides.get(i) == null) return false;

            if (newSlides.get(i).getImg().equalsIgnoreCase(oldSlides.get(i).getImg())) return false;
        }

        return true;
    }

    /**
     * Splits on semicolons or commas and keeps only non-empty pieces that do not contain
     * expression. For example a;;b,expression1 splits into a, empty, b, expression1 and yields [a,
     * b].
     */
    private String[] splitTags(String tags) {
        String[] tmptags = tags.split("[;,]");
        List<String> list = new ArrayList<>();
        for (String t : tmptags) {
            if (!EmptyUtils.isEmptyString(t) && !t.contains("expression"))
                list.add(t);
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Opens HomePageActivity with uid in its bundle only when the stored user_login_state flag is
     * true; otherwise the default login flow opens.
     */
    private void openUserHome(int uid) {
        if (prefs.getBoolean("user_login_state", false)) {
            Intent intent = new Intent(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uid", uid);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Decorates the author row from the badge JSON: the border image loads into the avatar frame,
     * a badge colour containing # sets the name colour, the board image loads into levelHolderIv,
     * and badge images fill userBadgesLlay. Missing border, colour or badges fall back to the
     * default frame and the theme's name colours.
     */
    private void bindUserBadges(BBSVH holder, @NotNull UserBean author) {
        if (!EmptyUtils.isEmptyString(author.getBadge_json())) {
            String badge_json = author.getBadge_json();
            // Every backslash is removed before Gson parses, so text such as {\"border\":\"x\"}
            // becomes {"border":"x"}.
            String _jsonStr = badge_json.replace("\\", "");
            UserBadgeBean userBadge = gson.fromJson(_jsonStr, UserBadgeBean.class);
            if (EmptyUtils.isNull(userBadge) || EmptyUtils.isEmptyString(userBadge.getBorder())) {
                holder.headerIvBg.setImageResource(R.drawable.nav_default_icon_bg);
            } else {
                GlideUtils.loadSafely(context, glideManager, holder.headerIvBg, userBadge.getBorder(), R.drawable.nav_default_icon_bg);
            }
            // Only colour strings containing # are handed to Color.parseColor; anything else uses
            // the theme's default name colour.
            if (userBadge != null && !TextUtils.isEmpty(userBadge.getColor()) && userBadge.getColor().contains("#")) {
                holder.userNameTv.setTextColor(Color.parseColor(userBadge.getColor()));
            } else {
                if (nightMode)
                    holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
                else
                    holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
            }
            if (!EmptyUtils.isEmptyString(userBadge.getBoard())) {
                GlideUtils.loadWithLogging(glideManager, holder.levelHolderIv, userBadge.getBoard());
            }
            List<String> badges = userBadge.getBadges();
            // The container is emptied before adding so a recycled holder does not keep the
            // previous author's badges.
            if (!EmptyUtils.isEmptyList(badges)) {
                holder.userBadgesLlay.setVisibility(View.VISIBLE);
                holder.userBadgesLlay.removeAllViews();
                FeedViewHelper.addTagImages(context, badges, glideManager, holder.userBadgesLlay);
            } else {
                // With no badges the name colour is reset to the theme default, replacing any
                // badge colour applied a few steps earlier.
                if (nightMode)
                    holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
                else
                    holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                holder.userBadgesLlay.setVisibility(View.GONE);
            }
        } else {
            holder.userBadgesLlay.setVisibility(View.GONE);
            holder.headerIvBg.setImageResource(R.drawable.nav_default_icon_bg);
            if (nightMode)
                holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
            else
                holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
        }
    }

    /**
     * Starts the rotate animation on the refresh icon and, when a listener exists, asks it to
     * refresh with this row's position. The 2000 ms clearAnimation is scheduled only inside that
     * listener check.
     */
    private void startRefreshAnimation(RefreshVH refreshVH, int position, Object o) throws Throwable {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_center);
        refreshVH.refreshIv.startAnimation(animation);
        if (eventListener != null) {
            eventListener.onRefreshClicked(position);
            // postDelayed runs the Runnable on the UI thread through the view, so clearing the
            // animation there needs no extra thread handling.
            refreshVH.refreshIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshVH.refreshIv.clearAnimation();
                }
            }, 2000);
        }
    }

    /**
     * Draws the two-option vote bar for type 15 posts with exactly two non-null options. Each
     * option is slotted by faction, 1 to the red side and 2 to the blue side, and each bar's width
     * scales a 100 dp track by that side's share, with 5 dp as the floor.
     */
    @SuppressLint("CheckResult")
    private void bindVoteBar(BBSVH holder, RsFeedRecommendBean recommendBean, int position) throws IllegalAccessException {
        // Parses the option JSON only while no list is cached on the bean, so later binds reuse
        // the parsed votes.
        if (!TextUtils.isEmpty(recommendBean.getVote_option_json()) && EmptyUtils.isEmptyList(recommendBean.getVoteList()))
            recommendBean.parseVoteJson(JsonUtils.getInstance().getGson());

        if (recommendBean.getType() == 15 && recommendBean.getVoteList() != null && recommendBean.getVoteList().size() == 2 && recommendBean.getVoteList().get(0) != null && recommendBean.getVoteList().get(1) != null) {
            holder.voteRlay.setVisibility(View.VISIBLE);
            holder.voteBlueIv.setVisibility(View.GONE);
            holder.voteRedIv.setVisibility(View.GONE);

            // Empty Vote objects are used for a side when neither option has that faction, so both
            // sides still receive text and a count.
            Vote v1 = new Vote();
            Vote v2 = new Vote();

            if (recommendBean.getVoteList().get(0).getFaction() == 1)
                v1 = recommendBean.getVoteList().get(0);
            else if (recommendBean.getVoteList().get(0).getFaction() == 2)
                v2 = recommendBean.getVoteList().get(0);

            if (recommendBean.getVoteList().get(1).getFaction() == 1)
                v1 = recommendBean.getVoteList().get(1);
            else if (recommendBean.getVoteList().get(1).getFaction() == 2)
                v2 = recommendBean.getVoteList().get(1);

            holder.redTv.setText(v1.getContent());
            holder.blueTv.setText(v2.getContent());

            holder.redPercentTv.setText(v1.getNum() + "");
            holder.bluePercentTv.setText(v2.getNum() + "");
            // With no votes on either side both bars get the same 5 by 3 dp stub, which avoids
            // dividing by a zero total below.
            if (v1.getNum() == 0 && v2.getNum() == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = ScreenUtils.dp2px(context, 5);
                params.height = ScreenUtils.dp2px(context, 3);
                holder.redPercentBgTv.setLayoutParams(params);
                holder.bluePercentBgTv.setLayoutParams(params);
            } else {
                double num1 = (double) v1.getNum();
                double num2 = (double) v2.getNum();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height = ScreenUtils.dp2px(context, 3);
                // Width is the ratio returned by AppUtils.divideDecimal times 100 dp in pixels; a
                // ratio of exactly 0 gets 5 dp instead. For example, a returned ratio of 0.75
                // gives a 75 dp bar, which is 225 px at density 3.
                params.width = (int) (AppUtils.divideDecimal(num1, num1 + num2, 2) == 0 ? ScreenUtils.dp2px(context, 5) : AppUtils.divideDecimal(num1, num1 + num2, 2) * ScreenUtils.dp2px(context, 100));
                holder.redPercentBgTv.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.height = ScreenUtils.dp2px(context, 3);
                params2.width = (int) (AppUtils.divideDecimal(num2, num1 + num2, 2) == 0 ? ScreenUtils.dp2px(context, 5) : AppUtils.divideDecimal(num2, num1 + num2, 2) * ScreenUtils.dp2px(context, 100));
                holder.bluePercentBgTv.setLayoutParams(params2);
            }
        } else {
            holder.voteRlay.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards a close tap to the listener with the post id sent twice, as postId and sourceId,
     * the post type as a string, and the author's id; the author must be non-null.
     */
    private void reportCloseClick(int position, RDefaultViewHolder holder, RsFeedRecommendBean recommendBean, RsFeedRecommendListBean bbsBean, Object o) throws Throwable {
        if (eventListener != null)
            eventListener.onCloseClicked(position, holder.clsoeIv, String.valueOf(recommendBean.getId()), String.valueOf(recommendBean.getId()), String.valueOf(recommendBean.getType()), bbsBean.getAuthor().getId());
    }

    /**
     * Fills the compact card used for post types 12 and 13. Title <br> tags become newlines, and
     * the cover shows only when a URL exists, loaded at the holder's ivTopicSize.
     */
    private void bindWebBbs(BBSVH holder, RsFeedRecommendBean recommendBean) {
        if (!EmptyUtils.isEmptyString(recommendBean.getTitle()))
            AppUtils.setFeedRecommendTitleWithReward(context, holder.webBbsTv, recommendBean.getTitle().replace("<br>", "\n"), recommendBean, highlightTitle);
        else holder.webBbsTv.setText("");

        if (!EmptyUtils.isEmptyString(recommendBean.getCover())) {
            holder.webBbsIv.setVisibility(View.VISIBLE);
            GlideUtils.loadWithType3Sized(glideManager, holder.webBbsIv, recommendBean.getCover(), cornerRadius, NetworkUtils.isWifiConnected(context) || alwaysLoadCover, nightMode, holder.ivTopicSize);
        } else {
            holder.webBbsIv.setVisibility(View.GONE);
        }
    }

    /**
     * Whole-row tap. It recolours both title views because the row may be showing either the full
     * layout or the compact web card.
     */
    private void onItemClick(int position, BBSVH holder, RsFeedRecommendListBean recommendBean, Object o) throws Throwable {
        handlePostClick(position, holder, recommendBean, holder.videoCardView);
        FeedViewHelper.setTextColors(nightMode, holder.titleTv, holder.webBbsTv);
    }

    /**
     * Tap on the compact web card; handlePostClick does the routing and only the compact title is
     * recoloured here.
     */
    private void onWebBbsClick(int position, BBSVH holder, RsFeedRecommendListBean recommendBean, Object o) throws Throwable {
        handlePostClick(position, holder, recommendBean, holder.videoCardView);
        FeedViewHelper.setTextColors(nightMode, holder.webBbsTv);
    }

    /**
     * Tap on the content text of the full layout; routing is the same as a row tap.
     */
    private void onContentClick(int position, BBSVH holder, RsFeedRecommendListBean recommendBean, Object o) throws Throwable {
        handlePostClick(position, holder, recommendBean, holder.videoCardView);
        FeedViewHelper.setTextColors(nightMode, holder.titleTv);
    }

    /**
     * Tap on the title of the full layout; routing is the same as a row tap.
     */
    private void onTitleClick(int position, BBSVH holder, RsFeedRecommendListBean recommendBean, Object o) throws Throwable {
        handlePostClick(position, holder, recommendBean, holder.videoCardView);
        FeedViewHelper.setTextColors(nightMode, holder.titleTv);
    }

    /**
     * Same payload as reportCloseClick for the post card's close icon: post id twice, post type as
     * a string, and the author's id.
     */
    private void reportBbsClose(int position, BBSVH holder, RsFeedRecommendBean recommendBean, RsFeedRecommendListBean recommendListBean, Object o) throws Throwable {
        if (eventListener != null)
            eventListener.onCloseClicked(position, holder.closeIv, String.valueOf(recommendBean.getId()), String.valueOf(recommendBean.getId()), String.valueOf(recommendBean.getType()), recommendListBean.getAuthor().getId());
    }

    /**
     * Close payload for big cards, built from the list bean's post id and type; the author must be
     * non-null because its id is read directly.
     */
    private void reportBigClose(int position, RBigViewHolder holder, RsFeedRecommendListBean bean, Object o) throws Throwable {
        if (eventListener != null)
            eventListener.onCloseClicked(position, holder.closeIv, String.valueOf(bean.getPost().getId()), String.valueOf(bean.getPost().getId()), String.valueOf(bean.getPost().getType()), bean.getAuthor().getId());
    }

    /**
     * Big-card tap: opens the post URL, records the read, then reports type 31 posts as a
     * native_ads_click with a one-based ad_feed_place, and every other type through trackPostClick
     * with the zero-based position.
     */
    private void onBigItemClick(RBigViewHolder holder, RsFeedRecommendBean recommended, RsFeedRecommendListBean recommendBean, int position, RsFeedRecommendListBean bean, Object o) throws Throwable {
        FeedViewHelper.setTextColors(nightMode, holder.feedTitle);
        DeepLinkRouter.openUrl(context, recommended.getUrl());
        tracker.markRead(recommendBean.getPost().getId(), categoryId, System.currentTimeMillis());
        if (recommended.getType() == 31) {
            AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_click",
                    new String[]{"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place"},
                    "app_news_feed_ad",
                    String.valueOf(recommended.getId()),
                    String.valueOf(tagId),
                    "home_page_tag",
                    String.valueOf(position + 1));
        } else {
            trackPostClick(bean, position);
        }
    }

    /**
     * Opens the article image viewer starting at index 0 with ivTopic as the source view; used for
     * the single-image layout.
     */
    private void openTopicImages(BBSVH holder, String[] images, Object o) throws Throwable {
        AppUtils.openArticleImages(context, holder.ivTopic, 0, images, 1, null);
    }

    /**
     * Opens the LoR deck screen for this id with false as its last flag.
     */
    private void openLorDeck(int id, Object o) throws Throwable {
        LorDeckDetailsActivity.startDeckDetails(context, id, false);
    }

    /**
     * Chooses the detail activity from the deckType string; gwent and hundred also get isCreate
     * false, and an unrecognised type returns before any Intent starts. Each started activity
     * receives deckId, gameStr and isEdit false. deckType is non-null here because bindDeckCard
     * only attaches this handler after checking it.
     */
    private void openDeckDetails(Map deckMap, int id, Object o) throws Throwable {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (deckMap.get("deckType").equals("hearthstone")) {
            intent.setClass(context, HsDeckActivity.class);
        } else if (deckMap.get("deckType").equals("verse")) {
            intent.setClass(context, VerseDeckActivity.class);
        } else if (deckMap.get("deckType").equals("magic")) {
            intent.setClass(context, MagicDetailsActivity.class);
        } else if (deckMap.get("deckType").equals("gwent")) {
            intent.setClass(context, GwentDetailsActivity.class);
            bundle.putBoolean("isCreate", false);
        } else if (deckMap.get("deckType").equals("hundred")) {
            intent.setClass(context, HundredDeckDetailsActivity.class);
            bundle.putBoolean("isCreate", false);
        } else
            return;
        bundle.putInt("deckId", id);
        bundle.putString("gameStr", (String) deckMap.get("deckType"));
        bundle.putBoolean("isEdit", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Fills the full post layout. Non-video posts show one sized image, a grid for several images,
     * or text alone with four content lines; type 14 hides the images and starts the in-feed
     * video. Title, content, the first topic tag, the deck card and the vote bar follow.
     */
    @SuppressLint("CheckResult")
    private void bindBbsContent(BBSVH holder, RsFeedRecommendBean recommendBean, int position) {
        if (recommendBean != null) {
            if (recommendBean.getType() != 14) {
                holder.videoCardView.setVisibility(View.GONE);

                if (!EmptyUtils.isEmptyString(recommendBean.getImgs())) {
                    // imgs holds several URLs in one string; splitBacktickItems turns it into an
                    // array, and content drops to two lines whenever any image is shown.
                    String[] images = AppUtils.splitBacktickItems(recommendBean.getImgs());
                    if (!EmptyUtils.isEmptyArray(images)) {
                        holder.tvContent.setMaxLines(2);
                        // One image: when a width and height can be read from the URL the view is
                        // resized before loading, with placeholder type 3 for wider-than-tall
                        // images and 4 otherwise; without them the load goes into the holder's
                        // imageTarget, which resizes once the drawable arrives.
                        if (images.length == 1) {
                            holder.ivTopic.setVisibility(View.VISIBLE);
                            holder.threeImgRl.setVisibility(View.GONE);
                            String url = images[0];
                            int[] size = AppUtils.parseImageSize(url);
                            if (size.length == 2) {
                                holder.resizeTopic(size[0], size[1]);
                                GlideUtils.loadWithPlaceholderIdSized(
                                        glideManager,
                                        holder.ivTopic,
                                        images[0],
                                        cornerRadius,
                                        NetworkUtils.isWifiConnected(context) || alwaysLoadCover,
                                        GlideUtils.loadingIconByType(nightMode, size[0] > size[1] ? 3 : 4),
                                        holder.ivTopicSize
                                );
                            } else {
                                GlideUtils.loadIntoTarget(
                                        glideManager,
                                        holder.ivTopic,
                                        url,
                                        cornerRadius,
                                        NetworkUtils.isWifiConnected(context) || alwaysLoadCover,
                                        nightMode,
                                        holder.imageTarget
                                );
                            }
                            // Transition names exist only from Lollipop onward; the name lets the
                            // image viewer animate from this view.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                holder.ivTopic.setTransitionName("sharedView");
                            }
                            AppUtils.subscribeThrottledClick(holder.ivTopic, o -> openTopicImages(holder, images, o));
                        } else {
                            holder.ivTopic.setVisibility(View.GONE);
                            // Several images: the grid helper receives the card width, screen
                            // width minus 36 dp, plus 2 dp and 6 dp as its further size values,
                            // and the same Wi-Fi or alwaysLoadCover flag as single images.
                            FeedViewHelper.showImageGrid(
                                    context,
                                    images,
                                    glideManager,
                                    holder.threeImgRl,
                                    screenWidth - ScreenUtils.dp2px(context, 36),
                                    ScreenUtils.dp2px(context, 2),
                                    ScreenUtils.dp2px(context, 6),
                                    nightMode,
                                    NetworkUtils.isWifiConnected(context) || alwaysLoadCover
                            );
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
                // Type 14 video posts: all still-image views are hidden and the player is set up
                // with the video URL, the imgs string, the post id and the row position.
                holder.tvContent.setMaxLines(4);
                holder.ivTopic.setVisibility(View.GONE);
                holder.threeImgRl.setVisibility(View.GONE);
                holder.videoCardView.setVisibility(View.VISIBLE);
                FeedViewHelper.playInFeedVideo(context, holder.videoView, position, recommendBean.getVideo_url(), recommendBean.getImgs(), recommendBean.getId(), 1);

            }
        } else {
            holder.tvContent.setMaxLines(4);
            holder.ivTopic.setVisibility(View.GONE);
            holder.threeImgRl.setVisibility(View.GONE);
            holder.videoCardView.setVisibility(View.GONE);
        }

        if (!EmptyUtils.isEmptyString(recommendBean.getTitle())) {
            holder.titleTv.setVisibility(View.VISIBLE);
            AppUtils.setFeedTitleWithIcon(context, holder.titleTv, recommendBean.getTitle().replace("<br>", "\n"), recommendBean, highlightTitle);
        } else {
            holder.titleTv.setVisibility(View.GONE);
        }

        // Content has <br> removed outright, whereas the title turns it into line breaks.
        String cs = recommendBean.getContent().replace("<br>", "");
        if (!EmptyUtils.isEmptyString(cs)) {
            AppUtils.setFeedRecommendTitleWithReward(context, holder.tvContent, cs, recommendBean, highlightTitle);
        } else {
            holder.tvContent.setText("");
        }

        //话题显示
        holder.tag_layout.setVisibility(View.GONE);
        // The tag label reappears only when tag_json is a JSON array whose first entry has a
        // non-empty tag; the parsed list is cached on the bean in either case. A parse error is
        // printed and leaves the label hidden.
        try {
            String tagStr = recommendBean.getTag_json();
            if (!EmptyUtils.isEmptyString(tagStr) && tagStr.startsWith("[") && tagStr.endsWith("]")) {
                List<RstagTitlesBean> rstagTitles = JsonUtils.getInstance().getGson().fromJson(tagStr, new TypeToken<List<RstagTitlesBean>>() {
                }.getType());
                if (!EmptyUtils.isEmptyList(rstagTitles) && rstagTitles.get(0) != null && !EmptyUtils.isEmptyString(rstagTitles.get(0).getTag())) {
                    holder.tag_layout.setVisibility(View.VISIBLE);
                    holder.bbsRsTagTitleTv.setText(rstagTitles.get(0).getTag());
                }
                recommendBean.setRstagTitlesBeanList(rstagTitles);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The hot review block is hidden on every bind of this card.
        holder.hotReviewLl.setVisibility(View.GONE);

        // Video posts hide the deck and vote areas. Other types bind both, and an exception from
        // either is caught, so a bad deck map or vote list only skips the remaining deck and vote
        // binding instead of the whole row.
        try {
            if (recommendBean.getType() != 14) {
                bindBbsDeckInfo(holder, recommendBean);
                bindVoteBar(holder, recommendBean, position);
            } else {
                holder.voteRlay.setVisibility(View.GONE);
                holder.deckRlay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Types 12 and 13 use the compact web card; every other type uses the full layout from
     * bindBbsContent, whose exceptions are printed and swallowed. The like views are shown,
     * dislike and time views hidden, and the reply and like counts come from FeedViewHelper.
     */
    private void bindBbsItem(BBSVH holder, RsFeedRecommendBean recommendBean, int position) {
        if (recommendBean.getType() == 13 || recommendBean.getType() == 12) {
            holder.voteRlay.setVisibility(View.GONE);
            holder.bbsLay.setVisibility(View.GONE);
            holder.webBbsRl.setVisibility(View.VISIBLE);
            bindWebBbs(holder, recommendBean);
        } else {
            holder.bbsLay.setVisibility(View.VISIBLE);
            holder.webBbsRl.setVisibility(View.GONE);
            try {
                bindBbsContent(holder, recommendBean, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Resetting these on every bind keeps a recycled holder from showing another post's like
        // or dislike state.
        holder.likeTv.setVisibility(View.VISIBLE);
        holder.likeIv.setVisibility(View.VISIBLE);
        holder.unLikeTv.setVisibility(View.GONE);
        holder.unLikeIv.setVisibility(View.GONE);

        holder.timeTv.setVisibility(View.GONE);

        FeedViewHelper.setCountVisibility(holder.replyIv, holder.tvCommentNum, recommendBean.getReply_num());
        FeedViewHelper.setFireCount(context, holder.likeTv, holder.likeIv, false, recommendBean.getLike_num(), nightMode);
    }

    /**
     * Binds a FeedsBean into the post holder: description, optional title, a single icon image at
     * feedThumbSize, username, and the first topic tag from rstagtitles, or a hidden tag label.
     */
    private void bindFeedItem(FeedsBean feedsBean, BBSVH holder) {
        holder.voteRlay.setVisibility(View.GONE);

        holder.tvContent.setText(!EmptyUtils.isEmptyString(feedsBean.getFeed().getDescription()) ? feedsBean.getFeed().getDescription() : "");

        if (!EmptyUtils.isEmptyString(feedsBean.getFeed().getTitle())) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(feedsBean.getFeed().getTitle());
        } else {
            holder.titleTv.setVisibility(View.GONE);
        }

        // With an icon, content is limited to two lines next to the image; without one it gets
        // four.
        if (!EmptyUtils.isEmptyString(feedsBean.getFeed().getIcon())) {
            holder.tvContent.setMaxLines(2);
            holder.ivTopic.setVisibility(View.VISIBLE);
            holder.threeImgRl.setVisibility(View.GONE);
            GlideUtils.loadWithType3Sized(glideManager, holder.ivTopic, feedsBean.getFeed().getIcon(), cornerRadius, NetworkUtils.isWifiConnected(context) || alwaysLoadCover, nightMode, holder.feedThumbSize);
        } else {
            holder.tvContent.setMaxLines(4);
            holder.ivTopic.setVisibility(View.GONE);
            holder.threeImgRl.setVisibility(View.GONE);
        }

        if (!EmptyUtils.isEmptyString(feedsBean.getFeed().getUsername())) {
            holder.userNameTv.setVisibility(View.VISIBLE);
            holder.userNameTv.setText(feedsBean.getFeed().getUsername());
        } else {
            holder.userNameTv.setVisibility(View.GONE);
            holder.userLevelTv.setVisibility(View.GONE);
        }

        try {
            // Only JsonSyntaxException is caught here, so malformed tag JSON leaves the tag label
            // as it was.
            if (!EmptyUtils.isEmptyString(feedsBean.getFeed().getRstagtitles())) {
                List<RstagTitlesBean> list = gson.fromJson(feedsBean.getFeed().getRstagtitles(),
                        new TypeToken<List<RstagTitlesBean>>() {}.getType());

                if (!EmptyUtils.isEmptyList(list) && list.get(0) != null && !EmptyUtils.isEmptyString(list.get(0).getTag())) {
                    holder.bbsRsTagTitleTv.setText(list.get(0).getTag());
                } else holder.bbsRsTagTitleTv.setVisibility(View.GONE);
            } else holder.bbsRsTagTitleTv.setVisibility(View.GONE);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows 0 for a missing bean, otherwise the like count formatted by AppUtils.formatCount.
     */
    @SuppressLint("SetTextI18n")
    private void bindBbsLikes(BBSVH holder, BBSPostBean bbsBean) {
        if (bbsBean == null)
            holder.likeTv.setText(String.valueOf(0));
        else holder.likeTv.setText(AppUtils.formatCount(bbsBean.getLikes()));
    }

    /**
     * Same as bindBbsLikes for an RsFeedBean.
     */
    @SuppressLint("SetTextI18n")
    private void bindFeedLikes(BBSVH holder, RsFeedBean feedBean) {
        if (feedBean == null)
            holder.likeTv.setText(String.valueOf(0));
        else holder.likeTv.setText(AppUtils.formatCount(feedBean.getLikes()));
    }

    /**
     * Appends a page, or with insertTop prepends it and moves the header row back to index 0, then
     * rebinds the whole list. A null or empty page returns before anything changes, adObjects
     * included.
     */
    private void addItems(List<RsFeedRecommendListBean> tmpItems, boolean insertTop, List ads) {
        if (EmptyUtils.isEmptyList(tmpItems)) return;

        adObjects.clear();

        if (insertTop) {
            // Prepending pushes the header down, so refreshHeaderItem has to run to move it back
            // to the front.
            items.addAll(0, tmpItems);
            refreshHeaderItem();
        } else {
            items.addAll(tmpItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Renders a deck preview from a parsed map. The id must be positive and deckType present; lor
     * decks use their own layout with region icons and champion tiles, while hundred, gwent,
     * hearthstone, verse and magic share parentRlay with per-game stats. Anything else hides
     * deckRlay.
     */
    @SuppressLint("SetTextI18n")
    private void bindDeckCard(BBSVH holder, Map deckMap) {
        if (deckMap != null) {
            // The cast needs the id entry to be an Integer.
            int id = (int) deckMap.get("id");
            if (id > 0 && deckMap.containsKey("deckType") && !EmptyUtils.isNull(deckMap.get("deckType"))) {
                if (((String) deckMap.get("deckType")).equals("lor")) {
                    holder.parentRlay.setVisibility(View.GONE);
                    holder.lorParentRlay.setVisibility(View.VISIBLE);
                    holder.eNameTv.setVisibility(View.GONE);
                    // Clicks are re-subscribed on each bind so a recycled holder opens the deck it
                    // now shows.
                    AppUtils.subscribeThrottledClick(holder.lorParentRlay, o -> openLorDeck(id, o));
                    holder.lorNameTv.setText((deckMap.get("name") == null ? "" : deckMap.get("name").toString()));
                    int time = (int) deckMap.get("time");
                    // time is in seconds; multiplying by 1000L keeps the millisecond value in long
                    // arithmetic.
                    holder.lorTimeTv.setText(DateUtils.formatDotDate(time * 1000L));
                    String faction = (String) deckMap.get("faction");

                    holder.regionLlay.removeAllViews();
                    if (!EmptyUtils.isEmptyString(faction)) {
                        holder.regionLlay.setVisibility(View.VISIBLE);
                        String[] regionArray = faction.split(",");
                        for (int i = 0; i < regionArray.length; i++) {
                            ImageView img = new ImageView(context);
                            ViewGroup.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 28), ScreenUtils.dp2px(context, 28));
                            // Up to four regions get a fixed 29 dp margin on both sides. With
                            // more, each icon's left margin is window width minus 20 dp minus 23
                            // dp per icon, divided by count plus one, and the last icon gets it on
                            // the right as well. Five icons on a 1080 px window at density 3:
                            // (1080 - 60 - 345) / 6 = 112 px.
                            if (regionArray.length <= 4)
                                ((LinearLayout.LayoutParams) layoutParams2).setMargins(ScreenUtils.dp2px(context, 29), 0, ScreenUtils.dp2px(context, 29), 0);
                            else {
                                int leftWidth = ScreenUtils.dp2px(context, 20);
                                int margin = (ScreenUtils.getWindowWidth(context) - leftWidth - ScreenUtils.dp2px(context, 23) * regionArray.length) / (regionArray.length + 1);
                                if (i < regionArray.length - 1) {
                                    ((LinearLayout.LayoutParams) layoutParams2).setMargins(margin, 0, 0, 0);
                                } else {
                                    ((LinearLayout.LayoutParams) layoutParams2).setMargins(margin, 0, margin, 0);
                                }
                            }
                            // Each region code from the comma list names a PNG under the
                            // configured static host.
                            String url = Config.host("http://static.example/") + "web/images/tools/cards/lor/region/" + regionArray[i] + ".png";
                            GlideUtils.loadWithLogging(glideManager, img, url);
                            img.setLayoutParams(layoutParams2);
                            holder.regionLlay.addView(img);
                        }
                    } else
                        holder.regionLlay.setVisibility(View.INVISIBLE);

                    holder.heroLlay.removeAllViews();
                    // rarityInfo is a JSON string; for lor its heroImg entry is a list of name@url
                    // strings, and only entries that split into exactly two parts become 30 dp
                    // tiles with 2 dp right margins.
                    Map<String, Object> map = gson.fromJson(deckMap.get("rarityInfo").toString(), HashMap.class);
                    if (map != null && map.containsKey("heroImg")) {
                        List<String> list = (List<String>) map.get("heroImg");
                        if (!EmptyUtils.isEmptyList(list)) {
                            holder.heroLlay.setVisibility(View.VISIBLE);
                            for (int i = 0; i < list.size(); i++) {
                                String tmp = list.get(i);
                                if (!EmptyUtils.isEmptyString(tmp)) {
                                    String[] ss = tmp.split("@");
                                    if (ss.length == 2) {
                                        String name = ss[0];
                                        String imgUrl = ss[1];
                                        View v = LayoutInflater.from(context).inflate(R.layout.layout_lor_hero, null);
                                        ImageView iv = (ImageView) v.findViewById(R.id.iv);
                                        TextView tv = (TextView) v.findViewById(R.id.tv);
                                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 30), ScreenUtils.dp2px(context, 30));
                                        layoutParams2.setMargins(0, 0, ScreenUtils.dp2px(context, 2), 0);
                                        v.setLayoutParams(layoutParams2);
                                        GlideUtils.loadWithLogging(glideManager, iv, imgUrl);
                                        tv.setText(name);
                                        holder.heroLlay.addView(v);
                                    }
                                }
                            }
                        } else
                            holder.heroLlay.setVisibility(View.INVISIBLE);
                    } else
                        holder.heroLlay.setVisibility(View.INVISIBLE);
                } else {
                    holder.lorParentRlay.setVisibility(View.GONE);
                    holder.parentRlay.setVisibility(View.VISIBLE);

                    AppUtils.subscribeThrottledClick(holder.parentRlay, o -> openDeckDetails(deckMap, id, o));
                    // gwent decks show only the name; other games prefix the format in brackets,
                    // so format F and name N read [F]N.
                    if (deckMap.get("deckType").equals("gwent")) {
                        holder.deckNameTv.setText(deckMap.get("name").toString());
                    } else
                        holder.deckNameTv.setText("[" + deckMap.get("format") + "]" + deckMap.get("name"));

                    // Card height is the card width (window minus 30 dp) times 199/702, floored at
                    // 134 dp for hundred decks and 105 dp otherwise. On a 1080 px window at
                    // density 3 the width is 990 px and 990 * 199 / 702 = 280 px, below both
                    // floors, so hundred cards get 402 px and others 315 px.
                    int layoutWidth = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 30);
                    int layoutHeight = layoutWidth * 199 / 702;
                    if (deckMap.containsKey("deckType")) {
                        if (deckMap.get("deckType").equals("hundred")) {
                            if (layoutHeight < ScreenUtils.dp2px(context, 134))
                                layoutHeight = ScreenUtils.dp2px(context, 134);
                        } else {
                            if (layoutHeight < ScreenUtils.dp2px(context, 105))
                                layoutHeight = ScreenUtils.dp2px(context, 105);
                        }
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                layoutWidth, layoutHeight);
                        holder.parentRlay.setLayoutParams(layoutParams);
                        if (deckMap.get("deckType").equals("hundred")) {
                            holder.hundredRlay.setVisibility(View.VISIBLE);
                            holder.contentLlay.setVisibility(View.GONE);

                            holder.nameTv.setText(deckMap.get("name").toString());
                            holder.bgIv.setImageResource(R.drawable.hundred_deck_bg);
                            if (!EmptyUtils.isNull(deckMap.get("rarityInfo"))) {
                                holder.hundredIvLlay.removeAllViews();
                                // For hundred decks rarityInfo is a comma-separated list of image
                                // URLs, each shown as a 60 dp square.
                                String imgStrs = deckMap.get("rarityInfo").toString();
                                String[] imgs = imgStrs.split(",");
                                if (!EmptyUtils.isEmptyArray(imgs)) {
                                    holder.hundredIvLlay.setVisibility(View.VISIBLE);
                                    int imgWidth = ScreenUtils.dp2px(context, 60);
                                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                                    for (int i = 0; i < imgs.length; i++) {
                                        if (i < imgs.length - 1)
                                            layoutParams2.setMargins(0, 0, ScreenUtils.dp2px(context, 10), 0);
                                        ImageView iv = new ImageView(context);
                                        GlideUtils.loadWithLogging(glideManager, iv, imgs[i]);
                                        iv.setLayoutParams(layoutParams2);
                                        holder.hundredIvLlay.addView(iv);
                                    }
                                } else {
                                    holder.hundredIvLlay.setVisibility(View.GONE);
                                }
                            } else {
                                holder.hundredIvLlay.setVisibility(View.GONE);
                            }

                        } else {
                            String num = "0";
                            if (deckMap.get("deckType").equals("gwent")) {
                                holder.hundredRlay.setVisibility(View.GONE);
                                holder.contentLlay.setVisibility(View.VISIBLE);

                                holder.goTv.setVisibility(View.GONE);
                                holder.dustTv.setVisibility(View.INVISIBLE);
                                holder.magicLlay.setVisibility(View.GONE);
                                holder.rareTv.setVisibility(View.GONE);
                                holder.commonTv.setVisibility(View.GONE);
                                holder.bgIv.setImageResource(R.drawable.bg_221610_r5);
                                if (deckMap.containsKey("build")) {
                                    num = deckMap.get("build").toString();
                                    // Counts may arrive as floating-point numbers whose text has a
                                    // decimal part, so everything from the first dot on is cut:
                                    // 1200.0 becomes 1200.
                                    if (num.contains(".")) {
                                        num = num.substring(0, num.indexOf("."));
                                    }
                                } else
                                    num = "0";
                                // Gwent reuses epicTv for the recruit count and legendTv for
                                // ability, falling back to the have_no string when ability is
                                // absent; the faction picks a local icon through CardStrings.
                                holder.epicTv.setText(context.getString(R.string.recruitNormal_2) + ": " + num);
                                if (deckMap.containsKey("ability") && !EmptyUtils.isNull(deckMap.get("ability")))
                                    holder.legendTv.setText(context.getString(R.string.capacity_2) + ": " + deckMap.get("ability").toString());
                                else
                                    holder.legendTv.setText(context.getString(R.string.capacity_2) + ": " + context.getString(R.string.have_no));

                                if (deckMap.containsKey("faction") && !EmptyUtils.isNull(deckMap.get("faction"))) {
                                    holder.gwentIv.setVisibility(View.VISIBLE);
                                    holder.gwentIv.setImageResource(CardStrings.factionIconRes(deckMap.get("faction").toString()));
                                } else {
                                    holder.gwentIv.setVisibility(View.GONE);
                                }

                            } else if (deckMap.get("deckType").equals("hearthstone")) {
                                // Hearthstone shows dust plus four rarity counts. The rarity keys
                                // in rarityInfo are looked up as the app's string resources, so
                                // they follow the strings defined for legend, rare, epic and
                                // normal.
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

                                if (deckMap.containsKey("build")) {
                                    num = deckMap.get("build").toString();
                                    if (num.contains("."))
                                        num = num.substring(0, num.indexOf("."));
                                } else
                                    num = "0";
                                holder.dustTv.setText(context.getString(R.string.dust) + "：" + num);
                                // The faction string is normalised by
                                // CardStrings.normalizeClassKey before it names an asset under
                                // img/stone/smartfaction.
                                String path = "img/stone/smartfaction/" + CardStrings.normalizeClassKey(deckMap.get("faction").toString()) + ".png";
                                GlideUtils.loadAssetRounded(glideManager, holder.bgIv, path, 0);

                                // Gson parses rarityInfo into a HashMap, so numeric values come
                                // back as Double and print with a decimal part, which the dot
                                // trimming handles.
                                Map<String, Object> map = gson.fromJson(deckMap.get("rarityInfo").toString(), HashMap.class);
                                if (map != null && map.containsKey(context.getString(R.string.legend))) {
                                    num = map.get(context.getString(R.string.legend)).toString();
                                    if (num.contains("."))
                                        num = num.substring(0, num.indexOf("."));
                                } else
                                    num = "0";
                                holder.legendTv.setText(context.getString(R.string.legend_2) + "：" + num);

                                num = "0";
                                if (map != null && map.containsKey(context.getString(R.string.rare))) {
                                    String value = map.get(context.getString(R.string.rare)).toString();
                                    if (value.contains("."))
                                        num = value.substring(0, value.indexOf("."));
                                }
                                holder.rareTv.setText(context.getString(R.string.rarity_2) + "：" + num);

                                num = "0";
                                if (map != null && map.containsKey(context.getString(R.string.epic))) {
                                    String value = map.get(context.getString(R.string.epic)).toString();
                                    if (value.contains("."))
                                        num = value.substring(0, value.indexOf("."));
                                }
                                holder.epicTv.setText(context.getString(R.string.epic_2) + "：" + num);

                                num = "0";
                                if (map != null && map.containsKey(context.getString(R.string.normal))) {
                                    String value = map.get(context.getString(R.string.normal)).toString();
                                    if (value.contains("."))
                                        num = value.substring(0, value.indexOf("."));
                                }
                                holder.commonTv.setText(context.getString(R.string.common_2) + "：" + num);

                            } else if (deckMap.get("deckType").equals("verse")) {
                                // Verse reads fixed English keys Legendary, Silver, Gold and
                                // Bronze, and shows the build value as it comes, without trimming.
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

                                // The background comes from img/verse/smartfaction with the
                                // faction value used directly in the file name.
                                holder.dustTv.setText(context.getString(R.string.build) + "：" + deckMap.get("build"));
                                String path = "img/verse/smartfaction/" + deckMap.get("faction") + ".png";
                                GlideUtils.loadAssetRounded(glideManager, holder.bgIv, path, 0);

                                Map<String, Object> map = gson.fromJson(deckMap.get("rarityInfo").toString(), HashMap.class);
                                if (map != null && map.containsKey("Legendary")) {
                                    num = map.get("Legendary").toString();
                                    if (num.contains("."))
                                        num = num.substring(0, num.indexOf("."));
                                } else
                                    num = "0";
                                holder.legendTv.setText(context.getString(R.string.rainbow_deck) + "：" + num);

                                num = "0";
                                if (map != null && map.containsKey("Silver")) {
                                    String value = map.get("Silver").toString();
                                    if (value.contains("."))
                                        num = value.substring(0, value.indexOf("."));
                                }
                                holder.rareTv.setText(context.getString(R.string.silver_deck) + "：" + num);

                                num = "0";
                                if (map != null && map.containsKey("Gold")) {
                                    String value = map.get("Gold").toString();
                                    if (value.contains("."))
                                        num = value.substring(0, value.indexOf("."));
                                }
                                holder.epicTv.setText(context.getString(R.string.gold_deck) + "：" + num);

                                num = "0";
                                if (map != null && map.containsKey("Bronze")) {
                                    String value = map.get("Bronze").toString();
                                    if (value.contains("."))
                                        num = value.substring(0, value.indexOf("."));
                                }
                                holder.commonTv.setText(context.getString(R.string.copper_deck) + "：" + num);
                            } else if (deckMap.get("deckType").equals("magic")) {
                                // Magic uses theme-dependent text colours instead of white, draws
                                // one mana icon per colour letter, and reads each rarity count
                                // under its capitalised key first, then its lower-case form.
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

                                GlideUtils.loadResourceRounded(glideManager, holder.bgIv, nightMode ? R.drawable.bg_2c_r3 : R.drawable.bg_f2_raid3, 0);

                                if (!EmptyUtils.isNull(deckMap.get("color"))) {
                                    holder.magicLlay.setVisibility(View.VISIBLE);
                                    holder.magicLlay.removeAllViews();
                                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                                    layoutParams2.setMargins(0, 0, ScreenUtils.dp2px(context, 5), 0);
                                    String colorStr = deckMap.get("color").toString();
                                    // A and C are removed first; of the remaining letters W, U, B,
                                    // R and G map to mana icons, and any other letter still adds
                                    // an ImageView without an image. For example WUC draws white,
                                    // then blue.
                                    colorStr = colorStr.replace("A", "").replace("C", "");
                                    for (int i = 0; i < colorStr.length(); i++) {
                                        ImageView iv = new ImageView(context);
                                        String character = String.valueOf(colorStr.charAt(i));
                                        if (character.equals("W")) {
                                            iv.setImageResource(CardStrings.manaIconRes("white"));
                                        } else if (character.equals("U")) {
                                            iv.setImageResource(CardStrings.manaIconRes("blue"));
                                        } else if (character.equals("B")) {
                                            iv.setImageResource(CardStrings.manaIconRes("black"));
                                        } else if (character.equals("R")) {
                                            iv.setImageResource(CardStrings.manaIconRes("red"));
                                        } else if (character.equals("G")) {
                                            iv.setImageResource(CardStrings.manaIconRes("green"));
                                        }
                                        iv.setLayoutParams(layoutParams2);
                                        holder.magicLlay.addView(iv);
                                    }
                                } else
                                    holder.magicLlay.setVisibility(View.GONE);

                                Map<String, Object> map = gson.fromJson(deckMap.get("rarityInfo").toString(), HashMap.class);
                                // Each count tries the exact key first and then its lower-case
                                // form, e.g. Mythic Rare then mythic rare.
                                if (map != null && map.containsKey("Mythic Rare")) {
                                    num = map.get("Mythic Rare").toString();
                                    if (num.contains("."))
                                        num = num.substring(0, num.indexOf("."));
                                } else if (map != null && map.containsKey("Mythic Rare".toLowerCase())) {
                                    num = map.get("Mythic Rare".toLowerCase()).toString();
                                    if (num.contains("."))
                                        num = num.substring(0, num.indexOf("."));
                                } else
                                    num = "0";
                                holder.legendTv.setText(context.getString(R.string.mythic_2) + "：" + num);

                                num = "0";
                                if (map != null && map.containsKey("Rare")) {
                                    String value = map.get("Rare").toString();
                                    if (value.contains("."))
                                        num = value.substring(0, value.indexOf("."));
                                } else if (map != null && map.containsKey("Rare".toLowerCase())) {
                                    String value = map.get("Rare".toLowerCase()).toString();
                                    if (value.contains("."))
                                        num = value.substring(0, value.indexOf("."));
                                }
                                holder.rareTv.setText(context.getString(R.string.rarity_2) + "：" + num);

                                num = "0";
                                if (map != null && map.containsKey("Common")) {
                                    String value = map.get("Common").toString();
                                    if (value.contains("."))
                                        num = value.substring(0, value.indexOf("."));
                                } else if (map != null && map.containsKey("Common".toLowerCase())) {
                                    String value = map.get("Common".toLowerCase()).toString();
                                    if (value.contains("."))
                                        num = value.substring(0, value.indexOf("."));
                                }
                                holder.epicTv.setText(context.getString(R.string.common_2) + "：" + num);

                                num = "0";
                                if (map != null && map.containsKey("Uncommon")) {
                                    String value = map.get("Uncommon").toString();
                                    if (value.contains("."))
                                        num = value.substring(0, value.indexOf("."));
                                } else if (map != null && map.containsKey("Uncommon".toLowerCase())) {
                                    String value = map.get("Uncommon".toLowerCase()).toString();
                                    if (value.contains("."))
                                        num = value.substring(0, value.indexOf("."));
                                }
                                holder.commonTv.setText(context.getString(R.string.uncommon_2) + "：" + num);
                            } else {
                                // A deckType with no branch above hides the whole deck area even
                                // though parentRlay was made visible.
                                holder.deckRlay.setVisibility(View.GONE);
                            }
                        }

                    } else
                        holder.deckRlay.setVisibility(View.GONE);
                }

            } else
                holder.deckRlay.setVisibility(View.GONE);
        } else
            holder.deckRlay.setVisibility(View.GONE);
    }

    private void onVisibilityChanged(boolean currentVisibleState, int position) {
    }

    public boolean hasSlides(List<FeedSideBean> beans) {
        return false;
    }

    public void onReplay(ReplayRxBusBean rxBusBean) {
    }

    /**
     * Swaps in carousel data, pins or drops the header row to match, and rebinds every row;
     * synchronized with refreshHeaderItem on the adapter lock.
     */
    public synchronized void setFeedSide(FeedSideJson feedSide) {
        this.feedSide = feedSide;
        refreshHeaderItem();
        notifyDataSetChanged();
    }

    public void onStatsChanged(int postId, int type, int position, int count) {
    }

    public void onSizeChanged(int left, int top) {
    }

    /**
     * Each holder's applyTheme reads nightMode at bind time, so a full rebind is what repaints
     * rows already on screen.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    // Attaches loaded ad views to the ad placeholders; placeholders left without an ad are dropped
    public void bindAdViews(List ads) {
        // Returns at once for an empty feed or an empty ad list. The ad list is consumed from the
        // front, so the caller's list shrinks by one for each filled placeholder, and nothing is
        // notified here.
        if (EmptyUtils.isEmptyList(items)) return;

        if (EmptyUtils.isEmptyList(ads)) {
            return;
        }

        try {
            List removes = new ArrayList();
            for (RsFeedRecommendListBean bean : items) {
                if (bean instanceof ADRecommendBean) {
                    // Placeholders are filled in list order with the first remaining ad; an
                    // AdHolder marks the placeholder TYPE_AD. A placeholder whose type stays 0
                    // takes nothing and leaves the ad for the next placeholder, and placeholders
                    // found after the ads run out are collected for removal.
                    if (ads.size() > 0) {
                        ADRecommendBean adRecommendBean = (ADRecommendBean) bean;
                        Object ad = ads.get(0);
                        if (ad instanceof AdHolder) {
                            adRecommendBean.setAdType(TYPE_AD);
                        }
                        // Placeholders already given a non-zero type keep it even when the current
                        // ad is not an AdHolder, and still take that ad.
                        if (adRecommendBean.getAdType() != 0) {
                            adRecommendBean.setAdView(ad);
                            ads.remove(0);
                            adObjects.add(ad);
                        }
                    } else {
                        removes.add(bean);
                    }
                }
            }

            // Removal happens after the loop because removing from items inside the for-each would
            // throw ConcurrentModificationException.
            items.removeAll(removes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Optionally fills ad placeholders from ads, then one full rebind covers both the theme change
     * and the new ads.
     */
    public void updateNightAndAds(boolean nightMode, boolean luanchAds, List ads) {
        this.nightMode = nightMode;
        if (luanchAds) {
            bindAdViews(ads);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds only TYPE_BBS rows whose post type is 14, so bindBbsContent sets their in-feed
     * players up again without touching other rows.
     */
    public void refreshPlayingVideos() {
        if (EmptyUtils.isEmptyList(items)) return;

        for (int position = 0; position < items.size(); position++) {
            if (getItemViewType(position) != TYPE_BBS) continue;

            if (items.get(position) != null && items.get(position).getPost() != null
                    && items.get(position).getPost().getType() == 14) {
                notifyItemChanged(position);
            }
        }
    }

    public void setEventListener(FeedEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * ps holds the map key in ps[0] and the holder index in ps[1], as found by setFollowed. The
     * same slot is updated in both holder maps, and any exception, such as that index being out of
     * range in the secondary list, is swallowed; uid is not read here.
     */
    public void updateFollowState(int uid, int[] ps, boolean followed) {
        try {
            do {
                List<AdapterViewUtils.RsTagRecommendViewHolder> holders = rsTagHolders.get(ps[0]);

                if (holders != null && holders.size() > 0) {
                    holders.get(ps[1]).attentionTv.setText(followed ? context.getText(R.string.has_attention) : context.getText(R.string.attention));
                    holders.get(ps[1]).getRsTagBean().setFollwed(followed);
                }

                List<AdapterViewUtils.RsTagRecommendViewHolder> holdersSecondary = secondaryRsTagHolders.get(ps[0]);

                if (holdersSecondary != null && holdersSecondary.size() > 0) {
                    holdersSecondary.get(ps[1]).attentionTv.setText(followed ? context.getText(R.string.has_attention) : context.getText(R.string.attention));
                    holdersSecondary.get(ps[1]).getRsTagBean().setFollwed(followed);
                }

            } while (false);
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the live backing list, so changes through it affect the adapter directly.
     */
    public ArrayList<RsFeedRecommendListBean> getItems() {
        return items;
    }

    /**
     * Records the follow state in followedIds, creating the set on first use, then scans
     * rsTagHolders for a holder whose tag id equals uid and passes its key and index to
     * updateFollowState. The labelled break leaves both loops at the first match in HashMap
     * iteration order; with no match ps stays at -1 and no view changes.
     */
    public void setFollowed(int uid, boolean followed) {
        int[] ps = new int[]{-1, -1};
        if (followedIds == null) {
            followedIds = new HashSet<>();
        }

        if (followed)
            followedIds.add(uid);
        else
            followedIds.remove(uid);

        finder:
        do {
            for (Integer position : rsTagHolders.keySet()) {
                List<AdapterViewUtils.RsTagRecommendViewHolder> holders = rsTagHolders.get(position);

                boolean found = false;
                do {
                    if (EmptyUtils.isEmptyList(holders))
                        break;
                    for (int i = 0; i < holders.size(); i++) {
                        if (uid == holders.get(i).getRsTagBean().getId()) {
                            ps[0] = position;
                            ps[1] = i;
                            found = true;
                            break;
                        }
                    }
                } while (false);

                if (found) break finder;
            }
        } while (false);

        // ps[0] is only raised above -1 by a match, so this skips the update when no holder shows
        // this uid.
        if (ps[0] > -1) {
            updateFollowState(uid, ps, followed);
        }
    }

    /**
     * Changes the image loading flag and rebinds every row so covers are requested again under the
     * new rule.
     */
    public void setShowCover(boolean showCover) {
        this.alwaysLoadCover = showCover;
        notifyDataSetChanged();
    }

    /**
     * Affects only analytics calls and listener callbacks made after this point; no row is
     * rebound.
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Stored without rebinding any row.
     */
    public void setHideAds(boolean hideAds) {
        this.hideAds = hideAds;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Resolves a row's type in priority order: header style 1, then an ADRecommendBean's own ad
     * type, then the post type (11, 14, 15, 16, 17 give TYPE_BBS; 31 gives TYPE_BIG; 12, 13, 21,
     * 22 give TYPE_DEFAULT), then NewsRefreshBean for post-less items. Anything else, and any
     * exception, falls back to TYPE_BBS.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            RsFeedRecommendListBean item = items.get(position);
            if (item.getStyle() == 1)
                return TYPE_HEAD;

            // The stored ad type is returned as is; an unset type of 0 matches no case in
            // onCreateViewHolder, so it gets a default card, and no bind branch fills it.
            if (items.get(position) instanceof ADRecommendBean) {
                return ((ADRecommendBean) items.get(position)).getAdType();
            }
            if (item.getPost() != null) {
                if (item.getPost().getType() == 11 || item.getPost().getType() == 14 || item.getPost().getType() == 15 || item.getPost().getType() == 16 || item.getPost().getType() == 17)
                    return TYPE_BBS;
                if (item.getPost().getType() == 12 || item.getPost().getType() == 13 || item.getPost().getType() == 21 || item.getPost().getType() == 22 || item.getPost().getType() == 31) {
                    if (item.getPost().getType() == 31)
                        return TYPE_BIG;
                    return TYPE_DEFAULT;
                }
            } else if (items.get(position) instanceof NewsRefreshBean)
                return TYPE_REFRESH;
            // Reached by posts of any other type and by post-less items that are not refresh
            // beans.
            return TYPE_BBS;
        } catch (Exception e) {
            e.printStackTrace();
            return TYPE_BBS;
        }
    }

    /**
     * Finds the ad's last bound position by identity, removes that row and the map entry,
     * notifies, then shifts every stored position from there on down by one; entries at 0 or
     * earlier positions stay. An ad never bound returns unchanged. With ads at 3 and 9, removing
     * the one at 3 leaves the other recorded at 8.
     */
    public void removeAdView(Object adView) {
        try {
            int adPosition = -1;
            for (Object ad : adPositions.keySet()) {
                if (ad == adView) {
                    adPosition = adPositions.get(ad);
                    break;
                }
            }

            if (adPosition < 0) return;

            items.remove(adPosition);
            adPositions.remove(adView);
            notifyItemRemoved(adPosition);
            notifyItemRangeChanged(0, items.size());

            if (adPositions.size() > 0) {
                // Iterates a copy because entries are removed and re-put during the loop.
                HashMap<Object, Integer> t = new HashMap<>(adPositions);
                for (Object ad : t.keySet()) {
                    Integer position = t.get(ad);

                    if (position == null || position <= 0) continue;

                    if (position < adPosition) continue;

                    adPositions.remove(ad);
                    adPositions.put(ad, position - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a holder by view type; each branch re-checks getItemViewType and casts the holder.
     * Click handlers are re-subscribed on every bind and capture the position of this bind, so
     * they report the row's position as it was when bound.
     */
    @Override
    @SuppressLint({"CheckResult", "SetTextI18n"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RsFeedRecommendListBean recommended = items.get(position);

        if (getItemViewType(position) == TYPE_REFRESH) {
            RefreshVH refreshVH = (RefreshVH) holder;
            NewsRefreshBean refreshBean = (NewsRefreshBean) recommended;
            refreshBeans.add(refreshBean);

            if (nightMode) {
                refreshVH.newsRefreshLlay.setBackground(context.getResources().getDrawable(R.drawable.selector_3b6b8b_203e76_r180));
                refreshVH.refreshIv.setImageDrawable(context.getResources().getDrawable(R.drawable.refresh_icon_n));
                refreshVH.refreshTv.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
            } else {
                refreshVH.newsRefreshLlay.setBackground(context.getResources().getDrawable(R.drawable.selector_f4towhite_r180));
                refreshVH.refreshIv.setImageDrawable(context.getResources().getDrawable(R.drawable.refresh_icon));
                refreshVH.refreshTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            }
            AppUtils.subscribeThrottledClick(refreshVH.newsRefreshLlay, o -> startRefreshAnimation(refreshVH, position, o));
        } else if (getItemViewType(position) == TYPE_DEFAULT) {
            RDefaultViewHolder holder2 = (RDefaultViewHolder) holder;
            final RsFeedRecommendBean recommendBean = recommended.getPost();

            // Read state is looked up by category and post id; a category that does not parse as
            // an int, or any store error, leaves the row shown as unread.
            boolean isRead = false;
            try {
                isRead = tracker.isArticleRead(Integer.parseInt(categoryId), recommendBean.getId());
            } catch (Exception ex) {
            }

            // The cover loads at the holder's fixed imageSize, and the title text is set as it
            // comes, unlike post cards, whose titles go through AppUtils helpers.
            String url = recommendBean.getCover();
            GlideUtils.loadWithType1Sized(glideManager, holder2.feedThumb, url, cornerRadius, NetworkUtils.isWifiConnected(context) || alwaysLoadCover, nightMode, holder2.imageSize);
            holder2.feedTitle.setText(recommendBean.getTitle());

            holder2.article_recommend.setVisibility(View.GONE);
            holder2.clazzIconIv.setVisibility(View.GONE);
            holder2.adIconIv.setVisibility(View.GONE);
            holder2.article_time_tv.setVisibility(View.GONE);
            holder2.play_img.setVisibility(View.GONE);
            holder2.articleReplies.setVisibility(View.VISIBLE);
            holder2.articleReplyLogo.setVisibility(View.VISIBLE);
            holder2.article_time_icon.setVisibility(View.GONE);

            // Type 22 rows add the play badge over the thumbnail; the other visibilities set here
            // repeat the defaults set just above.
            if (recommendBean.getType() == 22) {
                holder2.play_img.setVisibility(View.VISIBLE);
                holder2.articleReplies.setVisibility(View.VISIBLE);
                holder2.articleReplyLogo.setVisibility(View.VISIBLE);
                holder2.article_time_icon.setVisibility(View.GONE);
            }

            try {
                String tagStr = recommendBean.getTag_json();
                if (!EmptyUtils.isEmptyString(tagStr) && tagStr.startsWith("[") && tagStr.endsWith("]")) {
                    List<RstagTitlesBean> rstagTitles = JsonUtils.getInstance().getGson().fromJson(tagStr, new TypeToken<List<RstagTitlesBean>>() {
                    }.getType());
                    if (!EmptyUtils.isEmptyList(rstagTitles) && rstagTitles.get(0) != null && !EmptyUtils.isEmptyString(rstagTitles.get(0).getTag())) {
                        holder2.artTypeTv.setText(rstagTitles.get(0).getTag());
                    } else holder2.artTypeTv.setVisibility(View.GONE);
                    recommendBean.setRstagTitlesBeanList(rstagTitles);
                } else {
                    holder2.artTypeTv.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder2.articleTime.setVisibility(View.GONE);
            FeedViewHelper.setCountVisibility(holder2.articleReplyLogo, holder2.articleReplies, recommendBean.getReply_num());
            FeedViewHelper.setFireCount(context, holder2.likeTv, holder2.likeIv, false, recommendBean.getLike_num(), nightMode);

            holder2.applyTheme(isRead);

            // bind stores the item and position that onArticleClick reads, because that listener
            // is installed once in the holder's constructor.
            holder2.bind(recommended, position);

            AppUtils.subscribeThrottledClick(holder2.clsoeIv, o -> reportCloseClick(position, holder2, recommendBean, recommended, o));

        } else if (getItemViewType(position) == TYPE_HEAD) {
            // The pager and dots are cleared first, then the branch returns early when there is no
            // carousel data, leaving an empty header.
            final RHeadViewHolder headViewHolder = (RHeadViewHolder) holder;
            headViewHolder.pager.removeAllViews();
            headViewHolder.dotLayout.removeAllViews();
            if (feedSide == null) return;
            if ((slides = feedSide.getSlides()) == null) return;

            headViewHolder.pager.setPageTransformer(true, new ViewPagerTransformer());

            SimpleHeadAdapter headAdapter = new SimpleHeadAdapter(alwaysLoadCover, nightMode, slides);

            headViewHolder.pager.setAdapter(headAdapter);
            // The pager starts at a multiple of the slide count, slides.size() times 50: with 4
            // slides it opens at item 200.
            headViewHolder.pager.setCurrentItem(slides.size() * 50);
            headViewHolder.pager.setOffscreenPageLimit(4);

            // Banner impressions go to the host through onBannerShown; clicks are tracked here
            // directly and are not forwarded to the listener.
            headAdapter.setEventListener(new SimpleHeadAdapter.HeadEventListener() {
                @Override
                public void onItemShown(FeedSideBean item, int position) {
                    if (eventListener != null) eventListener.onBannerShown(item, position);
                }

                @Override
                public void onItemClicked(FeedSideBean item, int position) {
                    // Logged as carousel_ad with an empty ad_feed_place and the slide position as
                    // ad_carousel_order.
                    AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_click",
                            new String[]{"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place", "ad_carousel_order"},
                            "carousel_ad",
                            String.valueOf(item.getAd_id()),
                            String.valueOf(tagId),
                            AppUtils.getPlaceName(0),
                            "",
                            String.valueOf(position));
                }
            });

            headAdapter.notifyDataSetChanged();

            // Message 3 drives the carousel. Its obj carries a weak reference to this header holder,
            // and AutoScrollHandler advances that holder's pager.
            Message message = new Message();
            message.what = 3;    // 标志向handler请求图片轮显
            message.obj = new WeakReference<>(headViewHolder);
            // Any pending tick is dropped before a new one is queued, so rebinding the header does
            // not start a second loop, and a single slide gets no loop at all.
            if (handler != null) {
                handler.removeMessages(3);
                if (slides.size() > 1)
                    handler.sendMessageDelayed(message, carouselDelay * 2);
            }

            if (nightMode) {
                headViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
                headViewHolder.bgImage.setImageResource(R.mipmap.recommend_top_night_bg);
            } else {
                headViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ff));
                headViewHolder.bgImage.setImageResource(R.mipmap.recommend_top_bg);
            }
        } else if (getItemViewType(position) == TYPE_BBS) {
            // Rows without a list bean or a post return before the holder is touched, keeping
            // whatever a recycled holder last showed.
            if (recommended == null) return;
            final RsFeedRecommendBean bbsBean = recommended.getPost();
            final UserBean userBean = recommended.getAuthor();

            if (bbsBean == null) return;

            final BBSVH bbsViewHolder = (BBSVH) holder;

            boolean isRead = false;
            try {
                isRead = tracker.isArticleRead(Integer.parseInt(categoryId), bbsBean.getId());
            } catch (Exception ex) {
            }

            // Level badge and LV0 text are reset first; bindLevelBadge then sets them from the
            // author's credits when an author exists.
            bbsViewHolder.levelHolderIv.setImageResource(R.drawable.leve_bg);
            bbsViewHolder.userLevelTv.setText("LV0");

            if (userBean != null) {
                GlideUtils.loadSafely(context, glideManager, bbsViewHolder.headerIv, userBean.getHead(), R.drawable.noavatar);
                if (!EmptyUtils.isEmptyString(userBean.getUsername())) {
                    bbsViewHolder.userNameTv.setText(userBean.getUsername());
                } else {
                    bbsViewHolder.userNameTv.setText("");
                }
                AppUtils.bindLevelBadge(context, glideManager, tracker, userBean.getCredits(), bbsViewHolder.userLevelTv, bbsViewHolder.levelHolderIv);
                bindUserBadges(bbsViewHolder, userBean);
            } else {
                bbsViewHolder.headerIvBg.setImageResource(R.drawable.nav_default_icon_bg);
                bbsViewHolder.userBadgesLlay.setVisibility(View.GONE);
                bbsViewHolder.userNameTv.setText("");
                bbsViewHolder.headerIv.setImageResource(R.drawable.noavatar);
                if (nightMode)
                    bbsViewHolder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                else
                    bbsViewHolder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
            }

            bindBbsItem(bbsViewHolder, bbsBean, position);

            // Four tap targets all lead to handlePostClick and differ only in which titles they
            // recolour; setOneSecondClickThrottle limits how often each fires.
            AppUtils.setOneSecondClickThrottle(bbsViewHolder.itemView, o -> onItemClick(position, bbsViewHolder, recommended, o));
            AppUtils.setOneSecondClickThrottle(bbsViewHolder.webBbsRl, o -> onWebBbsClick(position, bbsViewHolder, recommended, o));
            AppUtils.setOneSecondClickThrottle(bbsViewHolder.tvContent, o -> onContentClick(position, bbsViewHolder, recommended, o));
            AppUtils.setOneSecondClickThrottle(bbsViewHolder.titleTv, o -> onTitleClick(position, bbsViewHolder, recommended, o));
            AppUtils.subscribeThrottledClick(bbsViewHolder.closeIv, o -> reportBbsClose(position, bbsViewHolder, bbsBean, recommended, o));

            // Theme is applied last, so title colours reflect the read state over anything set
            // while binding.
            bbsViewHolder.applyTheme(isRead);
        } else if (getItemViewType(position) == TYPE_AD) {
            // Only ADRecommendBean rows are bound; any other item with this type leaves the holder
            // as it was.
            if (recommended instanceof ADRecommendBean) {
                Object adView = ((ADRecommendBean) recommended).getAdView();

                // The position is recorded before the null check, so a placeholder without an ad
                // view still leaves an entry, under a null key.
                adPositions.put(adView, position);

                if (adView == null) {
                    return;
                }
                AdVH adVH = (AdVH) holder;
                if (adView instanceof AdHolder) {
                    AdHolder temp = (AdHolder) adView;
                    Log.e("TYPE_AD", "======" + position + "    " + temp.view.getMeasuredHeight());
                    // When the container already shows this ad view nothing is done. Otherwise the
                    // container is emptied and the view is detached from any former parent,
                    // because Android throws IllegalStateException when adding a view that already
                    // has a parent.
                    if (adVH.container.getChildCount() > 0 && adVH.container.getChildAt(0) == temp.view) {
                        return;
                    }
                    if (adVH.container.getChildCount() > 0) {
                        adVH.container.removeAllViews();
                    }
                    if (temp.view.getParent() != null) {
                        ViewGroup viewGroup = (ViewGroup) temp.view.getParent();
                        viewGroup.removeView(temp.view);
                    }
                    adVH.container.addView(temp.view);
                }
                if (nightMode) {
                    adVH.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_2E2E2E));
                } else {
                    adVH.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_f3f3f3));
                }
            }
        } else if (getItemViewType(position) == TYPE_BIG) {
            final RBigViewHolder defaultViewHolder = (RBigViewHolder) holder;
            final RsFeedRecommendListBean bbsBean = items.get(position);

            if (bbsBean == null) {
                return;
            }

            RsFeedRecommendBean recommendBean = bbsBean.getPost();
            if (recommendBean == null) {
                return;
            }

            // In the alternate display mode non-ad big cards collapse to zero size; type 31 cards
            // stay visible in every mode.
            if (displayMode > 0 && bbsBean.getPost().getType() != 31) {
                defaultViewHolder.page.setVisibility(View.GONE);
                defaultViewHolder.page.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            } else {
                defaultViewHolder.page.setVisibility(View.VISIBLE);
                defaultViewHolder.page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Called before the cover load so the coverSize passed to Glide matches this post:
            // 25:70 for type 31, 38:68 otherwise.
            defaultViewHolder.setCoverRatio(bbsBean.getPost().getType() == 31);

            defaultViewHolder.three_img_ll.setVisibility(View.GONE);
            defaultViewHolder.feedImg.setVisibility(View.VISIBLE);
            defaultViewHolder.article_recommend.setVisibility(View.VISIBLE);

            GlideUtils.loadWithType2Sized(glideManager, defaultViewHolder.feedImg, recommendBean.getCover(), cornerRadius, NetworkUtils.isWifiConnected(context) || alwaysLoadCover, nightMode
                    , defaultViewHolder.coverSize);
            defaultViewHolder.feedTitle.setText(recommendBean.getTitle());

            boolean isRead = false;
            try {
                isRead = tracker.isArticleRead(Integer.parseInt(categoryId), recommendBean.getId());
            } catch (Exception ex) {
            }

            defaultViewHolder.applyTheme(isRead);

            defaultViewHolder.play_logo.setVisibility(View.GONE);
            defaultViewHolder.article_see_icon.setVisibility(View.GONE);
            defaultViewHolder.article_see_number.setVisibility(View.GONE);
            defaultViewHolder.clazzIconIv.setVisibility(View.GONE);
            defaultViewHolder.adFlagTv.setVisibility(View.GONE);

            defaultViewHolder.userReplyNum.setVisibility(View.VISIBLE);
            defaultViewHolder.articleReplyLogo.setVisibility(View.VISIBLE);
            defaultViewHolder.article_up_time_iv.setVisibility(View.GONE);
            defaultViewHolder.tag_layout.setVisibility(View.VISIBLE);

            defaultViewHolder.article_recommend.setVisibility(View.GONE);

            defaultViewHolder.article_up_time_tv.setVisibility(View.GONE);
            defaultViewHolder.closeIv.setVisibility(View.GONE);
            defaultViewHolder.adTypeTv.setVisibility(View.GONE);
            defaultViewHolder.tv.setVisibility(View.INVISIBLE);
            defaultViewHolder.feedTitle.setMaxLines(2);
            defaultViewHolder.feedTitle.setSingleLine(false);

            // Type 31 rows are ads: counts, tags and close are hidden, the title is one line, an
            // ad label shows, and a native_ads_show event with a one-based place is sent on every
            // bind of the row.
            if (recommendBean.getType() == 31) {
                defaultViewHolder.adFlagTv.setVisibility(View.GONE);
                defaultViewHolder.userReplyNum.setVisibility(View.GONE);
                defaultViewHolder.articleReplyLogo.setVisibility(View.GONE);
                defaultViewHolder.tag_layout.setVisibility(View.GONE);
                defaultViewHolder.feedTitle.setMaxLines(1);
                defaultViewHolder.feedTitle.setSingleLine(true);
                defaultViewHolder.tv.setVisibility(View.GONE);
                defaultViewHolder.closeIv.setVisibility(View.GONE);
                defaultViewHolder.adTypeTv.setVisibility(View.VISIBLE);
                defaultViewHolder.adTypeTv.setText(context.getResources().getText(R.string.ad));
                defaultViewHolder.likeIv.setVisibility(View.GONE);
                defaultViewHolder.likeIv.setVisibility(View.GONE);
                AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_show",
                        new String[]{"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place"},
                        "app_news_feed_ad",
                        String.valueOf(recommendBean.getId()),
                        String.valueOf(tagId),
                        "home_page_tag",
                        String.valueOf(position + 1));
            } else if (recommendBean.getType() == 22) {
                defaultViewHolder.adFlagTv.setVisibility(View.GONE);
                defaultViewHolder.play_logo.setVisibility(View.VISIBLE);
                defaultViewHolder.userReplyNum.setVisibility(View.VISIBLE);
                defaultViewHolder.articleReplyLogo.setVisibility(View.VISIBLE);
                FeedViewHelper.setCountVisibility(defaultViewHolder.articleReplyLogo, defaultViewHolder.userReplyNum, recommendBean.getReply_num());
            } else {
                FeedViewHelper.setCountVisibility(defaultViewHolder.articleReplyLogo, defaultViewHolder.userReplyNum, recommendBean.getReply_num());
            }
            try {
                String tagStr = recommendBean.getTag_json();
                if (!EmptyUtils.isEmptyString(tagStr) && tagStr.startsWith("[") && tagStr.endsWith("]")) {
                    List<RstagTitlesBean> rstagTitles = gson.fromJson(tagStr,
                            new TypeToken<List<RstagTitlesBean>>() {
                            }.getType());
                    if (!EmptyUtils.isEmptyList(rstagTitles) && rstagTitles.get(0) != null && !EmptyUtils.isEmptyString(rstagTitles.get(0).getTag())) {
                        defaultViewHolder.artTypeTv.setText(rstagTitles.get(0).getTag());
                    } else defaultViewHolder.artTypeTv.setVisibility(View.GONE);
                    recommendBean.setRstagTitlesBeanList(rstagTitles);
                } else {
                    defaultViewHolder.artTypeTv.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            FeedViewHelper.setFireCount(context, defaultViewHolder.likeTv, defaultViewHolder.likeIv, false, recommendBean.getLike_num(), nightMode);

            // Close taps report through reportBigClose; the close icon is hidden for every big
            // card here, so this only fires if it is shown elsewhere.
            AppUtils.subscribeThrottledClick(defaultViewHolder.closeIv, o -> reportBigClose(position, defaultViewHolder, bbsBean, o));
            AppUtils.subscribeThrottledClick(defaultViewHolder.feedRl, o -> onBigItemClick(defaultViewHolder, recommendBean, recommended, position, bbsBean, o));
        }

    }

    /**
     * Inflates a layout per view type; unknown types, including an ad placeholder's 0, fall back
     * to the normal article card. Most layouts inflate with a null root, so their root XML layout
     * parameters are not applied, while TYPE_BBS inflates against parent without attaching.
     */
    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DEFAULT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_normal_item_s, null);
            return new RDefaultViewHolder(view);
        }
        if (viewType == TYPE_BBS) {
            return new BBSVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_topic, parent, false));
        }
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_layout_tag_recommend, null);
            return new RHeadViewHolder(view);
        }
        if (viewType == TYPE_BIG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_big_item_s, null);
            return new RBigViewHolder(view);
        }
        if (viewType == TYPE_AD) {
            return new AdVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_ad, null));
        }
        if (viewType == TYPE_REFRESH) {
            return new RefreshVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_refresh, null));
        }
        // Tag rows get a code-built LinearLayout that RsTagRecommendViewHolder fills with its
        // header, scroller and spacer.
        if (viewType == TYPE_RS_TAG) {
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RsTagRecommendViewHolder(layout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_normal_item_s, null);
        return new RDefaultViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Ignores an empty list or a position past the end; otherwise removes the row, notifies, and
     * shifts recorded ad positions at or after it down by one, leaving entries at 0 untouched.
     * Exceptions are printed and swallowed.
     */
    public void removeItemAt(final int position) {
        Log.e("removeItemView", "===" + position);
        if (EmptyUtils.isEmptyList(items))
            return;
        if (position >= items.size()) {
            return;
        }

        try {
            items.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
            // Iterating a copy lets put change values for the live map during the loop.
            if (adPositions.size() > 0) {
                HashMap<Object, Integer> t = new HashMap<>(adPositions);
                for (Object ad : t.keySet()) {
                    Integer p = t.get(ad);

                    if (p == null || p <= 0) continue;

                    if (p < position) continue;

                    adPositions.put(ad, p - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one ad at the fixed slot, index 7 with the header row or 6 without, only when the
     * list has more rows than that index but at most 12, the display mode is not above zero, the
     * post now at the slot is not type 31, and an ad is available. The first ad is consumed only
     * when it is an AdHolder.
     */
    public void insertAdAt(List ads) {
        if (!EmptyUtils.isEmptyList(items) && items.size() <= (maxColumns + 9)
                && items.size() > (headerItem.getStyle() == 1 ? (maxColumns + 4) : (maxColumns + 3)) &&
                displayMode <= 0 &&
                items.get(headerItem.getStyle() == 1 ? (maxColumns + 4) : (maxColumns + 3)).getPost().getType() != 31 &&
                ads.size() > 0) {
            Object ad = ads.get(0);
            ADRecommendBean adRecommendBean = new ADRecommendBean();
            if (ad instanceof AdHolder) {
                adRecommendBean.setAdType(TYPE_AD);
            }
            if (adRecommendBean.getAdType() != 0) {
                adRecommendBean.setAdView(ad);
                // The ad is inserted before the post that held the slot, pushing that post and all
                // later rows down by one.
                items.add(headerItem.getStyle() == 1 ? (maxColumns + 4) : (maxColumns + 3), adRecommendBean);
                ads.remove(0);
                adObjects.add(ad);
            }
        }
        // The slot is notified whether or not an ad was inserted.
        notifyItemChanged((headerItem.getStyle() == 1 ? (maxColumns + 4) : (maxColumns + 3)));
    }

    /**
     * Appends the first page, stores the carousel data, pins the header and sets refreshing, so
     * the next replaceWithPage starts from an empty list. A null or empty page returns before
     * feedSide changes.
     */
    public void addFirstPage(RsFeedRecommendJson json, FeedSideJson tmpFeedSide) {
        if (json == null || EmptyUtils.isEmptyList(json.getPosts()))
            return;
        refreshing = true;
        items.addAll(json.getPosts());
        feedSide = tmpFeedSide;
        refreshHeaderItem();
        notifyDataSetChanged();
    }

    /**
     * A pending refresh or type 3 clears the list first, even when the new page turns out empty.
     * In the alternate display mode type 31 posts are stripped from the page, and refresh then
     * picks prepend or append in addItems.
     */
    public void replaceWithPage(RsFeedRecommendJson json, boolean refresh, List ads, int type) {
        if (refreshing || type == 3) {
            refreshing = false;
            items.clear();
        }
        if (json == null || EmptyUtils.isEmptyList(json.getPosts()))
            return;
        if (displayMode > 0) {
            // The iterator removes entries from json.getPosts() itself, so the caller's page
            // object loses them too.
            Iterator<RsFeedRecommendListBean> iter = json.getPosts().iterator();
            while (iter.hasNext()) {
                RsFeedRecommendListBean item = iter.next();
                if (item == null) continue;
                if (item.getPost() == null) continue;
                if (item.getPost().getType() == 31) {
                    iter.remove();
                }
            }
        }
        addItems(json.getPosts(), refresh, ads);
    }

    /**
     * With refresh the list is cleared and the new items are prepended, which leaves just the new
     * list with the header pinned to the front.
     */
    public void setItems(List<RsFeedRecommendListBean> items, boolean refresh) {
        if (refresh) this.items.clear();
        addItems(items, refresh, null);
    }

    /**
     * Holder that keeps only its root view.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private View view;

        public EmptyViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    /**
     * Holds the container that receives an ad's view and the divider that onBindViewHolder colours
     * by theme.
     */
    public class AdVH extends RecyclerView.ViewHolder {
        @Bind(R.id.express_ad_container)
        public ViewGroup container;
        @Bind(R.id.dv0)
        public View dv0;

        public AdVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of the refresh-prompt row, bound by ButterKnife.
     */
    public static class RefreshVH extends RecyclerView.ViewHolder {
        @Bind(R.id.newsRefreshLlay)
        public LinearLayout newsRefreshLlay;
        @Bind(R.id.refreshIv)
        public ImageView refreshIv;
        @Bind(R.id.refreshTv)
        public TextView refreshTv;

        public RefreshVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header holder whose constructor sizes the carousel from the window width and resource
     * dimensions.
     */
    public class RHeadViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout dotLayout;
        private View emptyView;
        private ViewPager pager;
        private ImageView bgImage;

        public RHeadViewHolder(View v) {
            super(v);
            this.pager = (ViewPager) v.findViewById(R.id.viewPager);
            this.dotLayout = (LinearLayout) v.findViewById(R.id.dotLayout);
            this.emptyView = v.findViewById(R.id.empty_view);
            bgImage = (ImageView) v.findViewById(R.id.bg_iv);
            int width = ScreenUtils.getWindowWidth(context);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.pager.getLayoutParams();
            // Pager height is 14/50 of the window width: 1080 px gives 302 px, with
            // margin_normal_18 on each side.
            params.height = width * 14 / 50;
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_normal_18);
            params.rightMargin = (int) context.getResources().getDimension(R.dimen.margin_normal_18);
            this.pager.setLayoutParams(params);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.emptyView.getLayoutParams();
            // The spacer covers the toolbar, 2 dp and the status bar, and the background image
            // below spans the width at 7/50 of it plus those same toolbar and status bar heights.
            params2.height = (int) (context.getResources().getDimension(R.dimen.main_toolbar_height) + ScreenUtils.dp2px(context, 2) + ScreenUtils.getStatusBarHeight(context));
            this.emptyView.setLayoutParams(params2);

            bgImage.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) (width * 7 / 50 + context.getResources().getDimension(R.dimen.main_toolbar_height) + ScreenUtils.getStatusBarHeight(context))));
        }
    }

    /**
     * Normal article card. imageSize is fixed at construction to 8/25 of the screen wide and 14/21
     * of that tall: on 1080 px, 345 by 230 px. The article click listener is installed once here
     * and reads the item and position set by bind.
     */
    public class RDefaultViewHolder extends RecyclerView.ViewHolder {
        public int[] imageSize;
        @Bind(R.id.art_type_tv)
        public TextView artTypeTv;
        @Bind(R.id.adTitleTv)
        public TextView adTitleTv;
        @Bind(R.id.closeIv)
        public ImageView clsoeIv;
        @Bind(R.id.article_recommend)
        public TextView article_recommend;
        @Bind(R.id.feed_thumb)
        public CornerImageView feedThumb;
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.feed_description)
        public TextView feedDescription;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;
        @Bind(R.id.article_replies)
        public TextView articleReplies;
        @Bind(R.id.article_reply_logo)
        public ImageView articleReplyLogo;
        @Bind(R.id.likeIv)
        public ImageView likeIv;
        @Bind(R.id.likeTv)
        public TextView likeTv;
        @Bind(R.id.article_time)
        public TextView articleTime;
        @Bind(R.id.article_time_icon)
        public ImageView article_time_icon;
        @Bind(R.id.article_time_tv)
        public TextView article_time_tv;
        @Bind(R.id.play_img)
        public ImageView play_img;
        @Bind(R.id.clazz_icon_iv)
        public ImageView clazzIconIv;
        @Bind(R.id.adIconIv)
        public ImageView adIconIv;
        @Bind(R.id.tv)
        public TextView tv;

        private int position;
        private RsFeedRecommendListBean item;
        @Bind(R.id.article_bg_rl)
        public RelativeLayout articleBgRl;

        public RDefaultViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            articleTime.setVisibility(View.GONE);
            imageSize = new int[2];
            int screenWidth = ScreenUtils.getWindowWidth(context);
            int p4 = screenWidth * 8 / 25;
            imageSize[0] = p4;
            imageSize[1] = p4 * 14 / 21;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize[0], imageSize[1]);
            feedThumb.setLayoutParams(params);

            // The play icon is a square one twelfth of the screen width, 90 px on a 1080 px
            // screen, centred over the thumbnail.
            int p5 = screenWidth / 12;
            RelativeLayout.LayoutParams params_play = new RelativeLayout.LayoutParams(p5, p5);
            params_play.addRule(RelativeLayout.CENTER_IN_PARENT);
            play_img.setLayoutParams(params_play);
            artTypeTv.setVisibility(View.VISIBLE);

            dv0.setVisibility(View.VISIBLE);

            AppUtils.setOneSecondClickThrottle(articleBgRl, o -> onArticleClick(o));
            clsoeIv.setVisibility(View.GONE);
        }

        /**
         * Opens the post through openUrlFromSource with an empty source, marks it read and reports
         * the click, all from the item and position of the latest bind.
         */
        private void onArticleClick(Object o) throws Throwable {
            FeedViewHelper.setTextColors(nightMode, feedTitle);
            DeepLinkRouter.openUrlFromSource(context, item.getPost().getUrl(), "");
            tracker.markRead(item.getPost().getId(), categoryId, System.currentTimeMillis());
            trackPostClick(item, position);
        }

        public void bind(RsFeedRecommendListBean recommended, int bindPosition) {
            this.item = recommended;
            position = bindPosition;
        }

        /**
         * Title colour depends on theme and read state; dividers, background selector, time, reply
         * and like text colours and the close icon depend on theme alone.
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
     * Big card holder. Cover width is the screen minus 36 dp and its height starts at 38/68 of
     * that; coverSize is handed to Glide and rewritten by setCoverRatio. On 1080 px at density 3
     * the card is 972 px wide and 543 px tall.
     */
    public class RBigViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.clazz_icon_iv)
        public ImageView clazzIconIv;
        @Bind(R.id.ad_type_tv)
        public TextView adTypeTv;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.dv2)
        public View dv2;
        @Bind(R.id.dv3)
        public View dv3;
        @Bind(R.id.feed_img)
        public ImageView feedImg;
        @Bind(R.id.article_see_icon)
        public ImageView article_see_icon;
        @Bind(R.id.article_up_time_iv)
        public ImageView article_up_time_iv;
        @Bind(R.id.article_reply_logo)
        public ImageView articleReplyLogo;
        @Bind(R.id.art_type_tv)
        public TextView artTypeTv;
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.article_up_time_tv)
        public TextView article_up_time_tv;
        @Bind(R.id.article_see_number)
        public TextView article_see_number;
        @Bind(R.id.user_reply_num)
        public TextView userReplyNum;
        @Bind(R.id.three_img_ll)
        public LinearLayout three_img_ll;
        @Bind(R.id.likeTv)
        public TextView likeTv;
        @Bind(R.id.likeIv)
        public ImageView likeIv;
        @Bind(R.id.feed_rl)
        public RelativeLayout feedRl;
        @Bind(R.id.closeIv)
        public ImageView closeIv;
        @Bind(R.id.page)
        public RelativeLayout page;
        @Bind(R.id.play_logo)
        public ImageView play_logo;
        @Bind(R.id.article_img_one)
        public ImageView article_img_one;
        @Bind(R.id.article_img_two)
        public ImageView article_img_two;
        @Bind(R.id.article_img_three)
        public ImageView article_img_three;

        public int[] imageSize;
        public int[] coverSize;
        @Bind(R.id.adFlagTv)
        public TextView adFlagTv;
        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;
        @Bind(R.id.article_recommend)
        public TextView article_recommend;
        @Bind(R.id.tv)
        public TextView tv;

        public int cardWidth;

        public RBigViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            int screenWidth = ScreenUtils.getWindowWidth(context);
            coverSize = new int[2];
            imageSize = new int[2];

            cardWidth = screenWidth - ScreenUtils.dip2px(context, 36);
            coverSize[0] = cardWidth;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedImg.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = coverSize[1] = cardWidth * 38 / 68;
            feedImg.setLayoutParams(params);

            int play_logo_size = screenWidth / 7;
            RelativeLayout.LayoutParams params_step = new RelativeLayout.LayoutParams(play_logo_size, play_logo_size);
            params_step.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 10));
            params_step.addRule(RelativeLayout.CENTER_IN_PARENT);
            play_logo.setLayoutParams(params_step);

            // Three-image thumbnails each take a third of the screen minus 42 dp at 13:20: (1080 -
            // 126) / 3 = 318 px wide and 206 px tall, with 3 dp side margins on the middle one.
            imageSize[0] = (screenWidth - ScreenUtils.dip2px(v.getContext(), 42)) / 3;
            imageSize[1] = imageSize[0] * 13 / 20;
            article_img_one.setLayoutParams(new LinearLayout.LayoutParams(imageSize[0], imageSize[1]));
            article_img_three.setLayoutParams(new LinearLayout.LayoutParams(imageSize[0], imageSize[1]));
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(imageSize[0], imageSize[1]);
            params2.setMargins(ScreenUtils.dp2px(context, 3), 0, ScreenUtils.dp2px(context, 3), 0);
            article_img_two.setLayoutParams(params2);

            article_img_one.setScaleType(ImageView.ScaleType.CENTER_CROP);
            article_img_two.setScaleType(ImageView.ScaleType.CENTER_CROP);
            article_img_three.setScaleType(ImageView.ScaleType.CENTER_CROP);

            artTypeTv.setVisibility(View.VISIBLE);
            dv1.setVisibility(View.GONE);
            dv2.setVisibility(View.VISIBLE);
            dv3.setVisibility(View.GONE);
            closeIv.setVisibility(View.GONE);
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

        /**
         * true gives 25:70 and false 38:68: on a 972 px card that is 347 px or 543 px.
         * coverSize[1] is updated too, so the next load through coverSize uses the new height.
         */
        public void setCoverRatio(boolean isVideo) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedImg.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (isVideo)
                params.height = coverSize[1] = cardWidth * 25 / 70;
            else
                params.height = coverSize[1] = cardWidth * 38 / 68;
            feedImg.setLayoutParams(params);
        }
    }

    /**
     * Post card holder. The constructor sizes the three-image strip, hides views this feed does
     * not show, pulls the bottom edge up with a negative margin, and sets the topic image and
     * compact card heights. imageTarget resizes ivTopic to the loaded drawable when no size came
     * from the URL.
     */
    public class BBSVH extends RecyclerView.ViewHolder {
        @Bind(R.id.user_icon)
        public CircleImageView headerIv;
        @Bind(R.id.user_icon_bg)
        public CircleImageView headerIvBg;
        @Bind(R.id.user_name)
        public TextView userNameTv;
        @Bind(R.id.timeTv1)
        public TextView timeTv;
        @Bind(R.id.titleTv)
        public TextView titleTv;
        @Bind(R.id.tvContent)
        public TextView tvContent;
        @Bind(R.id.topicIvLl)
        public LinearLayout threeImgRl;
        @Bind(R.id.ivTopic)
        public ImageView ivTopic;
        @Bind(R.id.videoView)
        public FrameLayout videoView;
        @Bind(R.id.videoCardView)
        public CardView videoCardView;
        @Bind(R.id.tvCommentNum)
        public TextView tvCommentNum;
        @Bind(R.id.bbsTitleRecommendTv)
        public TextView bbsTitleRecommendTv;
        @Bind(R.id.art_type_tv)
        public TextView bbsRsTagTitleTv;
        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;
        @Bind(R.id.remindTv)
        public TextView remindTv;
        @Bind(R.id.hundredUserRlay)
        public RelativeLayout hundredUserRlay;
        @Bind(R.id.more_iv)
        public ImageView more_iv;
        @Bind(R.id.userRlay)
        public RelativeLayout userRlay;
        @Bind(R.id.rlNewsTopicParent)
        public LinearLayout rlNewsTopicParent;
        @Bind(R.id.dv0)
        public View viewLine;
        @Bind(R.id.goTv)
        public TextView goTv;
        @Bind(R.id.goDetailsTv)
        public TextView goDetailsTv;
        @Bind(R.id.likeTv)
        public TextView likeTv;
        @Bind(R.id.likeIv)
        public ImageView likeIv;
        @Bind(R.id.unLikeTv)
        public TextView unLikeTv;
        @Bind(R.id.unLikeIv)
        public ImageView unLikeIv;
        @Bind(R.id.reply_iv)
        public ImageView replyIv;
        @Bind(R.id.voteRlay)
        public RelativeLayout voteRlay;
        @Bind(R.id.voteRedIv)
        public ImageView voteRedIv;
        @Bind(R.id.voteBlueIv)
        public ImageView voteBlueIv;
        @Bind(R.id.redPercentTv)
        public TextView redPercentTv;
        @Bind(R.id.bluePercentTv)
        public TextView bluePercentTv;
        @Bind(R.id.redPercentBgTv)
        public TextView redPercentBgTv;
        @Bind(R.id.user_level)
        public TextView userLevelTv;
        @Bind(R.id.redTv)
        public TextView redTv;
        @Bind(R.id.redRlay)
        public RelativeLayout redRlay;
        @Bind(R.id.blueTv)
        public TextView blueTv;
        @Bind(R.id.levelHolderIv)
        public ImageView levelHolderIv;
        @Bind(R.id.bluePercentBgTv)
        public TextView bluePercentBgTv;
        @Bind(R.id.blueRlay)
        public RelativeLayout blueRlay;
        @Bind(R.id.deckRlay)
        public RelativeLayout deckRlay;
        @Bind(R.id.bbsLlay)
        public LinearLayout bbsLay;
        @Bind(R.id.webBbsRl)
        public RelativeLayout webBbsRl;
        @Bind(R.id.webBbsTv)
        public TextView webBbsTv;
        @Bind(R.id.webBbsIv)
        public ImageView webBbsIv;
        @Bind(R.id.eNameTv)
        public TextView eNameTv;
        @Bind(R.id.contentLlay)
        public LinearLayout contentLlay;
        @Bind(R.id.nameTv)
        public TextView nameTv;
        @Bind(R.id.bgIv)
        public ImageView bgIv;
        @Bind(R.id.deckNameTv)
        public TextView deckNameTv;
        @Bind(R.id.lorNameTv)
        public TextView lorNameTv;
        @Bind(R.id.lorTimeTv)
        public TextView lorTimeTv;
        @Bind(R.id.bbsDv)
        public View bbsDv;
        @Bind(R.id.regionLlay)
        public LinearLayout regionLlay;
        @Bind(R.id.regionRlay)
        public RelativeLayout regionRlay;
        @Bind(R.id.magicLlay)
        public LinearLayout magicLlay;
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
        @Bind(R.id.heroLlay)
        public LinearLayout heroLlay;
        @Bind(R.id.parentViewRlay)
        public RelativeLayout parentViewRlay;
        @Bind(R.id.user_bage_ll)
        public LinearLayout userBadgesLlay;
        @Bind(R.id.hundredIvLlay)
        public LinearLayout hundredIvLlay;
        @Bind(R.id.hundredRlay)
        public RelativeLayout hundredRlay;
        @Bind(R.id.hot_user_name_tv)
        public TextView hotUserNameTv;
        @Bind(R.id.hot_review_icon)
        public ImageView originalIv;
        @Bind(R.id.hotReviewLl)
        public RelativeLayout hotReviewLl;
        @Bind(R.id.hot_review_content_tv)
        public TextView hotReviewContentTv;
        @Bind(R.id.hot_review_images_ll)
        public LinearLayout hotReviewImagesLl;
        @Bind(R.id.line)
        public View line;
        @Bind(R.id.lorParentRlay)
        public RelativeLayout lorParentRlay;
        @Bind(R.id.parentRlay)
        public RelativeLayout parentRlay;
        @Bind(R.id.topicInfoRl)
        public RelativeLayout topicInfoRl;
        @Bind(R.id.article_img_one)
        public ImageView leftIv;
        @Bind(R.id.article_img_two)
        public ImageView centerIv;
        @Bind(R.id.article_img_three)
        public ImageView rightIv;
        @Bind(R.id.closeIv)
        public ImageView closeIv;
        @Bind(R.id.gwentIv)
        public ImageView gwentIv;
        public int[] feedThumbSize;
        public int[] ivTopicSize;
        private int topicCardHeight;
        private int bigHeight;
        private int smallSize;
        public Target<Drawable> imageTarget;
        private LinearLayout.LayoutParams topicParams;

        public BBSVH(View v) {
            super(v);
            ButterKnife.bind(this, v);
            feedThumbSize = new int[2];
            ivTopicSize = new int[2];

            // Same thumbnail math as the big card: a 1080 px screen at density 3 gives 318 by 206
            // px.
            int imgWidth = (screenWidth - ScreenUtils.dip2px(v.getContext(), 42)) / 3;
            int imgHeight = imgWidth * 13 / 20;
            leftIv.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
            rightIv.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(imgWidth, imgHeight);
            params2.setMargins(ScreenUtils.dp2px(v.getContext(), 3), 0, ScreenUtils.dp2px(v.getContext(), 3), 0);
            centerIv.setLayoutParams(params2);
            more_iv.setVisibility(View.GONE);
            hundredUserRlay.setVisibility(View.GONE);
            hotReviewLl.setVisibility(View.GONE);
            closeIv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A negative bottom margin of 10 dp pulls the following content up against this block.
            layoutParams.setMargins(0, 0, 0, ScreenUtils.dp2px(v.getContext(), -10));
            parentViewRlay.setLayoutParams(layoutParams);
            // The fields are still 0 in a new holder, so each size is computed once here: on 1080
            // px at density 3, topicCardHeight is 990 * 19 / 34 = 553 px, bigHeight 532 px and
            // smallSize 331 px.
            if (topicCardHeight == 0) {
                topicCardHeight = ((screenWidth - ScreenUtils.dp2px(context, 30)) * 19 / 34);
            }
            if (bigHeight == 0) {
                bigHeight = screenWidth * 37 / 75;
            }
            if (smallSize == 0) {
                smallSize = screenWidth * 23 / 75;
            }

            ivTopicSize[0] = screenWidth - ScreenUtils.dp2px(context, 36);

            topicParams = (LinearLayout.LayoutParams) ivTopic.getLayoutParams();
            ivTopicSize[1] = topicParams.height = topicCardHeight;
            ivTopic.setLayoutParams(topicParams);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) webBbsRl.getLayoutParams();
            layoutParams2.height = topicCardHeight;
            webBbsRl.setLayoutParams(layoutParams2);

            // Receives the drawable when the URL carried no size: resizes ivTopic from its
            // intrinsic dimensions, sets it, and starts playback for a GIF. On failure the image
            // is hidden.
            imageTarget = new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    resizeTopic(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                    ivTopic.setImageDrawable(resource);
                    // GifDrawable only animates after start, since the drawable is set by hand
                    // instead of through a Glide view target.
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
         * Portrait images become bigHeight tall by smallSize wide, squares a smallSize square, and
         * landscape the full card height at match-parent width; ivTopicSize keeps the pixel size,
         * using screen minus 36 dp as the landscape width. A 600 by 800 image on a 1080 px screen
         * becomes 331 by 532 px.
         */
        private void resizeTopic(int width, int height) {
            if (height > width) {
                ivTopicSize[1] = topicParams.height = bigHeight;
                ivTopicSize[0] = topicParams.width = smallSize;
                ivTopic.setLayoutParams(topicParams);
            } else if (height == width) {
                int len = smallSize;
                ivTopicSize[0] = ivTopicSize[1] = topicParams.height = topicParams.width = len;
                ivTopic.setLayoutParams(topicParams);
            } else {
                ivTopicSize[1] = topicParams.height = topicCardHeight;
                ivTopicSize[0] = topicParams.width = screenWidth - ScreenUtils.dp2px(context, 36);
                topicParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ivTopic.setLayoutParams(topicParams);
            }
        }

        /**
         * Title colour follows theme and read state; content, dividers, counts, vote backgrounds,
         * the hot review block and the deck panel backgrounds follow the theme only.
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
    }

    /**
     * Builds a tag strip in code: a header row with a weighted title and right-aligned see-all
     * text above a horizontal scroller that holds tagContainer.
     */
    public class TopicRecycleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private LinearLayout row;
        private TextView titleTv;
        private TextView moreTv;
        private HorizontalScrollView scroller;
        private LinearLayout tagContainer;

        public TopicRecycleViewHolder(View v) {
            super(v);
            root = (LinearLayout) v;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ecf1f5));
            row = new LinearLayout(context);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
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
            row.addView(titleTv);
            row.addView(moreTv);
            root.addView(row);
            scroller = new HorizontalScrollView(context);
            root.addView(scroller);
            tagContainer = new LinearLayout(context);
            tagContainer.setOrientation(LinearLayout.HORIZONTAL);
            tagContainer.setPadding(ScreenUtils.dp2px(context, 7), 0, ScreenUtils.dp2px(context, 7), 0);
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.addView(tagContainer);
            // The cast holds because adding titleTv to a LinearLayout gave it
            // LinearLayout.LayoutParams; weight 1 gives the title the spare width and pushes
            // moreTv to the right.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleTv.getLayoutParams();
            layoutParams.weight = 1;
            titleTv.setLayoutParams(layoutParams);
        }

    }

    /**
     * Code-built tag recommendation row: an inflated header whose see-all text opens
     * ChannelActivity and notifies the listener, a horizontal scroller for tag views, and a spacer
     * at the bottom.
     */
    public class RsTagRecommendViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private View headerView;
        private TextView titleTv;
        private ImageView arrowIv;
        private TextView moreTv;
        private HorizontalScrollView scroller;
        private LinearLayout tagContainer;
        private View divider;

        public RsTagRecommendViewHolder(View v) {
            super(v);
            root = (LinearLayout) v;
            root.setOrientation(LinearLayout.VERTICAL);
            // Inflated with a null root, so the header's XML root layout parameters are not
            // applied when it is added.
            headerView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_top, null);
            titleTv = (TextView) headerView.findViewById(R.id.recommendTv);
            arrowIv = (ImageView) headerView.findViewById(R.id.right_arrow_iv);
            moreTv = (TextView) headerView.findViewById(R.id.recommendAllTv);
            AppUtils.subscribeThrottledClick(moreTv, o -> onMoreClick(o));
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(headerView);
            scroller = new HorizontalScrollView(context);
            root.addView(scroller);
            tagContainer = new LinearLayout(context);
            tagContainer.setOrientation(LinearLayout.HORIZONTAL);
            tagContainer.setPadding(ScreenUtils.dp2px(context, 6), 0, ScreenUtils.dp2px(context, 6), 0);
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.addView(tagContainer);
            divider = new View(context);
            // The spacer is 15 dp tall with 15 dp side margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 15));
            layoutParams.leftMargin = ScreenUtils.dp2px(context, 15);
            layoutParams.rightMargin = ScreenUtils.dp2px(context, 15);
            divider.setLayoutParams(layoutParams);
            root.addView(divider);
        }

        /**
         * Opens the channel list first, then tells the listener when one is set.
         */
        private void onMoreClick(Object o) throws Throwable {
            ChannelActivity.start(context);
            if (eventListener != null) eventListener.onTagMoreClick();
        }
    }

    /**
     * Holder for a dated row, with every view bound by ButterKnife.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_rl)
        public RelativeLayout itemRl;
        @Bind(R.id.article_up_time_iv)
        public ImageView articleUpTimeIv;
        @Bind(R.id.article_up_time_tv)
        public TextView articleUpTimeTv;
        @Bind(R.id.article_content_rl)
        public RelativeLayout articleContentRl;
        @Bind(R.id.dv)
        public View dv;

        public DateViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Feed post holder with a header image area.
     */
    public class FeedBBSViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.article_bg_rl)
        public RelativeLayout articleBgRl;
        @Bind(R.id.feed_img_iv)
        public ImageView feedImgIv;
        @Bind(R.id.feed_related_tv)
        public TextView feedRelatedTv;
        @Bind(R.id.art_type_tv)
        public TextView artTypetv;
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.feed_related_user_ll)
        public LinearLayout feedRelatedUserLl;
        @Bind(R.id.dv0)
        public View dv0;

        public FeedBBSViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            int screenWidth = ScreenUtils.getWindowWidth(context);
            // The background area spans the screen at 4/7 of its width in height: 1080 px gives
            // 617 px.
            int height = screenWidth * 4 / 7;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, height);
            articleBgRl.setLayoutParams(params);
        }
    }

    /**
     * As a static nested class it has no implicit reference to the adapter; the adapter is reached
     * only through adapterRef and the header holder only through the message's weak reference, so
     * a cleared reference ends the loop.
     */
    public static class AutoScrollHandler extends Handler {
        public WeakReference<FeaturedAdapter> adapterRef;

        public AutoScrollHandler(FeaturedAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Ticks arriving after the adapter is gone are dropped without rescheduling.
            if (adapterRef == null) return;
            if (adapterRef.get() == null) return;

            if (msg.what == 3) {
                // msg.obj is the WeakReference posted by onBindViewHolder; the same reference
                // object is passed on to every following tick.
                Object holder = ((WeakReference<?>) msg.obj).get();
                if (holder instanceof RHeadViewHolder) {
                    RHeadViewHolder headViewHolder = (RHeadViewHolder) holder;
                    // Moves one page forward and queues the next tick. The loop runs until
                    // removeMessages(3) clears it or the holder or the adapter is gone.
                    headViewHolder.pager.setCurrentItem(headViewHolder.pager.getCurrentItem() + 1);

                    // A new message is obtained because the Looper recycles the current one after
                    // handleMessage returns.
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = msg.obj;
                    adapterRef.get().handler.sendMessageDelayed(message, adapterRef.get().carouselDelay);
                }
            }
        }
    }

    /**
     * Callbacks into the host screen; this adapter calls onPostClicked, onCloseClicked,
     * onRefreshClicked, onBannerShown and onTagMoreClick.
     */
    public interface FeedEventListener {
        void onItemExposed(int type, int position);

        void onPostStats(int postId, int type, int likes, int replies, int banned);

        void onTagSelected(String selectedTag);

        void onFollowChanged(int uid, int[] ps, boolean followed);

        void onTagMoreClick();

        void onBannerShown(FeedSideBean bean, int position);

        void onAdClicked(Object adView, int position);

        void onItemAction(int type, String gid, String tag);

        void onAdShown(Object adView, int position);

        void onRefreshClicked(int type);

        void onTagClicked(String tagName, String url, String image, int type);

        /**
         * In every call from this adapter postId and sourceId hold the same post id and type is
         * the post type as a string.
         */
        void onCloseClicked(int position, View view, String postId, String sourceId, String type, int authorId);

        /**
         * authorId is 0 as a string when the post has no author, and tagId is the adapter's tagId
         * as a string.
         */
        void onPostClicked(int postId, int position, String authorId, String tagId, RsFeedRecommendListBean listBean);
    }

}
