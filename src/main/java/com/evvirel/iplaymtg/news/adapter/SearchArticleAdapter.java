/*
 * Shows a mixed search screen in a RecyclerView. Result headers, article, community, user and deck
 * hits, hot-word and history blocks, live rooms and a clickable empty title all sit in one untyped
 * items list. getItemViewType picks a view type from each element's class and, for
 * CommentSearchJson.ListBean, from its numeric type string; onCreateViewHolder inflates the
 * matching holder and onBindViewHolder fills it, reading the same element again by position.
 * Clicks either open the item's url through DeepLinkRouter or report back through
 * OnSearchActionListener, which setListener must supply before header-tab, history-tag or
 * empty-title clicks fire. Colours follow the nightMode flag fixed in the constructor.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.bean.CommentSearchJson;
import com.evvirel.iplaymtg.news.activity.LiveActivity;
import com.evvirel.iplaymtg.news.bean.HistoryJsonBean;
import com.evvirel.iplaymtg.news.bean.HotNewWordBean;
import com.evvirel.iplaymtg.news.bean.HotNewWordJsonBean;
import com.evvirel.iplaymtg.news.bean.HotWordBean;
import com.evvirel.iplaymtg.news.bean.LiveBean;
import com.evvirel.iplaymtg.news.bean.SearchTitleBean;
import com.evvirel.iplaymtg.news.bean.TwoLiveBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.google.gson.Gson;

import app.card.preview2.CardStrings;
import app.database.LocalDataStore;
import app.photo.adapter.HotWordTagAdapter;
import app.radio.floating.FloatWindow;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Every holder except the static DecksWH is an inner class, so it must be created from an adapter
 * instance. Several of them read context and nightMode in their constructors.
 */
public class SearchArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder. The two switches must stay in step, or a holder is cast to the wrong
     * class.
     */
    private static final int TYPE_HEAD = 1;// 头部搜索结果标题
    private static final int TYPE_ARTICLE = 2;// 资讯
    private static final int TYPE_HOT_WORDS = 3;// 热点
    private static final int TYPE_HISTORY = 4;// 历史
    private static final int TYPE_USER = 5;// 用户
    private static final int TYPE_LIVE = 6;// 直播
    private static final int TYPE_TOPIC = 7;// 社区
    private static final int TYPE_EMPTY_TITLE = 8;// 空的标题
    private static final int TYPE_DECKS = 9;// decks

    private Context context;
    private RequestManager glideManager;
    /**
     * Set only in the constructor, so a change of mode needs a new adapter.
     */
    private boolean nightMode;
    private OnSearchActionListener listener;
    /**
     * Raw list mixing ListBean, SearchTitleBean, HotNewWordJsonBean, TwoLiveBean and
     * HistoryJsonBean elements. getItemViewType treats an element of any other class, or a null
     * one, as an article.
     */
    private ArrayList items = new ArrayList();
    /**
     * Combined with the Wi-Fi check using OR to form the flag passed to
     * GlideUtils.loadWithBackground for article thumbnails.
     */
    private boolean largeThumb;
    private int sourceType;
    private String currentTitle = "";
    private HashMap<String, Object> cache = new HashMap();
    /**
     * Created by the first history bind and reused afterwards. It is attached only to the tag
     * layout of the holder being bound at that moment.
     */
    private HotWordTagAdapter tagAdapter;
    /**
     * Opened once in the constructor and passed to AppUtils.bindLevelBadge for user rows.
     */
    private LocalDataStore userManager;
    private Gson gson;

    /**
     * Opens the LocalDataStore database during construction, so user rows can later pass the open
     * store to bindLevelBadge.
     */
    public SearchArticleAdapter(Context context, RequestManager glideManager, boolean nightMode, boolean largeThumb, int sourceType) {
        this.context = context;
        this.nightMode = nightMode;
        this.largeThumb = largeThumb;
        this.glideManager = glideManager;
        this.sourceType = sourceType;
        userManager = LocalDataStore.getInstance();
        userManager.openDatabase();
        gson = new Gson();
    }

    /**
     * Replaces the list when sort is 1 and appends for any other value. For example, with 10
     * items, updateData(list of 5, 2) leaves 15 items and updateData(list of 5, 1) leaves 5.
     * Either way the whole list is redrawn through notifyDataSetChanged, and a null list makes
     * addAll throw.
     */
    public void updateData(ArrayList list, int sort) {// 数据修改
        if (sort == 1) {
            items.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // items is private and never reassigned after its initialiser, so the count is simply its
        // size.
        return items != null ? items.size() : 0;
    }

    /**
     * Decides the type from the element's class first and then, for ListBean, from its type
     * string. An empty string means article; 21, 22, 12, 13 and 14 mean article; 11, 15, 16 and 17
     * mean topic; 41 means user; 51 to 56 mean decks. Any other number also falls back to article,
     * so a ListBean with type "15" becomes TYPE_TOPIC while "99" becomes TYPE_ARTICLE.
     */
    @Override
    public int getItemViewType(int position) {// 得到index下标处的视图类型
        Object item = items.get(position);
        if (item instanceof CommentSearchJson.ListBean) {
            CommentSearchJson.ListBean listBean = (CommentSearchJson.ListBean) item;
            if (EmptyUtils.isEmptyString(listBean.getType())) {
                return TYPE_ARTICLE;
            }
            // A non-empty, non-numeric type string makes parseInt throw NumberFormatException, and
            // nothing here catches it.
            int type = Integer.parseInt(listBean.getType());
            if (type == 21 || type == 22 || type == 12 || type == 13 || type == 14) {// 内容搜索
                return TYPE_ARTICLE;
            }
            if (type == 11 || type == 15 || type == 16 || type == 17) {// 社区搜索
                return TYPE_TOPIC;
            }
            if (type == 41) {// 用户搜索
                return TYPE_USER;
            }
            if (type == 51 || type == 52 || type == 53 || type == 54 || type == 55 || type == 56) {//牌组
                return TYPE_DECKS;
            }
        } else if (item instanceof SearchTitleBean) {// 标题
            SearchTitleBean titleBean = (SearchTitleBean) item;
            // A title of type -1 becomes the clickable empty-title row. Every other
            // SearchTitleBean type renders as a header.
            if (titleBean.getType() == -1) {
                return TYPE_EMPTY_TITLE;//空的标题
            }
            return TYPE_HEAD;
        } else if (item instanceof HotNewWordJsonBean) {// 热点
            return TYPE_HOT_WORDS;
        } else if (item instanceof TwoLiveBean) {// 直播
            return TYPE_LIVE;
        } else if (item instanceof HistoryJsonBean) {
            return TYPE_HISTORY;
        }
        return TYPE_ARTICLE;// 资讯
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ARTICLE) {
            final CommentSearchJson.ListBean item = (CommentSearchJson.ListBean) items.get(position);
            RDefaultViewHolder article = (RDefaultViewHolder) holder;
            // The load flag is true on Wi-Fi or when largeThumb was set at construction. The
            // corner value passed is 1 dp converted to pixels.
            GlideUtils.loadWithBackground(context, glideManager, article.feedThumb, item.getImg(), ScreenUtils.dp2px(context, 1), NetworkUtils.isWifiConnected(context) || largeThumb, nightMode);
            AppUtils.setHtmlText(article.feedTitle, item.getTitle());
            AppUtils.setHtmlText(article.feedDescription, item.getContent());
            article.authorTv.setText(item.getUser_name());
            // created is in seconds. Multiplying by the long literal 1000L keeps the product in
            // long arithmetic even if created is an int, so 1700000000 becomes 1700000000000 ms
            // instead of overflowing.
            article.article_time_tv.setText(DateUtils.formatTimeAgoDotted(item.getCreated() * 1000L));
            // Click listeners are reinstalled on every bind, so a recycled holder never keeps the
            // previous item. position is captured at bind time.
            article.articleBgRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {// 内容搜索点击
                    // Opening the url and notifying the listener are independent, and an empty url
                    // skips only the first. An exception from either step is printed instead of
                    // being thrown out of onClick.
                    try {
                        if (!EmptyUtils.isEmptyString(item.getUrl())) {
                            DeepLinkRouter.openUrlFromSource(context, item.getUrl(), "other");
                        }
                        if (listener != null) {//供外部处理
                            listener.onArticleClick(item, position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // play_img is shown only for type 22 or 14. It is set to GONE in every other case,
            // including an empty type, because a recycled holder may still be showing it from a
            // video row.
            if (!EmptyUtils.isEmptyString(item.getType())) {
                if (Integer.parseInt(item.getType()) == 22 || Integer.parseInt(item.getType()) == 14) {//视频
                    article.play_img.setVisibility(View.VISIBLE);
                } else {//其他类型的隐藏
                    article.play_img.setVisibility(View.GONE);
                }
            } else {//其他类型的隐藏
                article.play_img.setVisibility(View.GONE);
            }

            // Only night mode recolours this row. Since nightMode never changes within an adapter,
            // a holder is never rebound with the other mode's colours.
            if (nightMode) {
                article.articleBgRl.setBackgroundResource(R.drawable.layout_selector_night);
                article.dv1.setBackgroundResource(R.drawable.shap_line_3e);
                article.feedTitle.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                article.feedDescription.setTextColor(ContextCompat.getColor(context, R.color.color_67));
                article.article_time_tv.setTextColor(ContextCompat.getColor(context, R.color.color_52));
                article.authorTv.setTextColor(ContextCompat.getColor(context, R.color.color_52));
            }
        } else if (viewType == TYPE_HEAD) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            SearchTitleBean searchTitleBean = (SearchTitleBean) items.get(position);
            currentTitle = searchTitleBean.getTitle();
            // Type 1 shows a count line built as the total string, then artSize, then the
            // tiao_data string; with artSize 12 the count sits between those two strings. Type 2
            // uses ge_result instead of tiao_data, and any other type hides the count.
            if (searchTitleBean.getType() == 1) {
                headViewHolder.size.setVisibility(View.VISIBLE);
                headViewHolder.size.setText(context.getString(R.string.total)
                        + searchTitleBean.getArtSize()
                        + context.getString(R.string.tiao_data));
                if (searchTitleBean.getTitle().equals(context.getString(R.string.all_channel))
                        || searchTitleBean.getTitle().equals(context.getString(R.string.search_result))) {
                    headViewHolder.title.setVisibility(View.VISIBLE);
                    headViewHolder.selectRl.setVisibility(View.GONE);
                } else {
                    headViewHolder.title.setVisibility(View.VISIBLE);
                    headViewHolder.selectRl.setVisibility(View.GONE);
                    // title0 carries the current channel title and title1 the all_channel label.
                    // Each is tagged with its holder.
                    headViewHolder.title0.setText(searchTitleBean.getTitle());
                    headViewHolder.title1.setText(R.string.all_channel);
                    headViewHolder.title0.setTag(headViewHolder);
                    headViewHolder.title1.setTag(headViewHolder);
                    if (nightMode) {
                        headViewHolder.selectRl.setBackgroundResource(R.drawable.bg_color_stroke_78_r31);
                        // A seedId of 0 gives title1 the rounded background and color_ff text and
                        // turns title0 transparent. Any other seedId swaps the two tabs. The night
                        // and day branches use different resources for the same pattern.
                        if (searchTitleBean.getSeedId() == 0) {
                            headViewHolder.title1.setBackgroundResource(R.drawable.bg_787878_r31);
                            headViewHolder.title0.setBackgroundColor(context.getResources().getColor(R.color.a_transparent_background));
                            headViewHolder.title0.setTextColor(context.getResources().getColor(R.color.color_787878));
                            headViewHolder.title1.setTextColor(context.getResources().getColor(R.color.color_ff));
                        } else {
                            headViewHolder.title0.setBackgroundResource(R.drawable.bg_787878_r31);
                            headViewHolder.title1.setBackgroundColor(context.getResources().getColor(R.color.a_transparent_background));
                            headViewHolder.title0.setTextColor(context.getResources().getColor(R.color.color_ff));
                            headViewHolder.title1.setTextColor(context.getResources().getColor(R.color.color_787878));
                        }
                    } else {
                        if (searchTitleBean.getSeedId() == 0) {
                            headViewHolder.title1.setBackgroundResource(R.drawable.bg_blue_r31);
                            headViewHolder.title0.setBackgroundColor(context.getResources().getColor(R.color.a_transparent_background));
                            headViewHolder.title0.setTextColor(context.getResources().getColor(R.color.primary_color));
                            headViewHolder.title1.setTextColor(context.getResources().getColor(R.color.color_ff));
                        } else {
                            headViewHolder.title0.setBackgroundResource(R.drawable.bg_blue_r31);
                            headViewHolder.title1.setBackgroundColor(context.getResources().getColor(R.color.a_transparent_background));
                            headViewHolder.title0.setTextColor(context.getResources().getColor(R.color.color_ff));
                            headViewHolder.title1.setTextColor(context.getResources().getColor(R.color.primary_color));
                        }
                    }
                }
            } else if (searchTitleBean.getType() == 2) {
                headViewHolder.size.setVisibility(View.VISIBLE);
                headViewHolder.size.setText(context.getString(R.string.total)
                        + searchTitleBean.getArtSize()
                        + context.getString(R.string.ge_result));
                headViewHolder.title.setVisibility(View.VISIBLE);
                headViewHolder.selectRl.setVisibility(View.GONE);
            } else {
                headViewHolder.size.setVisibility(View.GONE);
                headViewHolder.selectRl.setVisibility(View.GONE);
                headViewHolder.title.setVisibility(View.VISIBLE);
            }
            // The title is set as HTML for every header type, after the branch above has decided
            // visibility.
            AppUtils.setHtmlText(headViewHolder.title, searchTitleBean.getTitle());
            // Both tabs report their index through onTabSelected: 0 for title0 and 1 for title1.
            // The listener is called directly here, so it must be set before either tab is tapped.
            headViewHolder.title0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTabSelected(0);
                }
            });
            headViewHolder.title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTabSelected(1);
                }
            });
        } else if (viewType == TYPE_HOT_WORDS) {// 热点
            HotViewHolder hotViewHolder = (HotViewHolder) holder;
            HotNewWordJsonBean jsonBean = (HotNewWordJsonBean) items.get(position);
            // An empty keyword list hides both the heading and the container and returns before
            // any rows are built.
            if (EmptyUtils.isEmptyList(jsonBean.getKeywords())) {
                hotViewHolder.hotTv.setVisibility(View.GONE);
                hotViewHolder.hotLlay.setVisibility(View.GONE);
                return;
            }

            hotViewHolder.hotTv.setVisibility(View.VISIBLE);
            hotViewHolder.hotLlay.setVisibility(View.VISIBLE);
            // Rows from an earlier bind are removed first; without this, a recycled holder would
            // add a second set of words.
            hotViewHolder.hotLlay.removeAllViews();// 清空

            // Each row spans the window width minus 36 dp, the same width HotViewHolder gives the
            // container.
            LinearLayout.LayoutParams trParams = new LinearLayout.LayoutParams(ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 36),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams tvParams;


            List<HotNewWordBean> keywords = jsonBean.getKeywords();
            // Each word cell is half of the window width minus 66 dp. For example, if 66 dp is 198
            // px on a 1080 px window, a cell is (1080 - 198) / 2 = 441 px wide. With the first
            // cell's 30 dp (90 px) right margin, 441 + 90 + 441 fills the 972 px row exactly.
            int screenWidth = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 66)) / 2;
            LinearLayout trLayout = null;
            for (int i = 0; i < keywords.size(); i++) {
                final HotNewWordBean item = keywords.get(i);
                // With two or more words, cells go into horizontal rows of two. An even i starts a
                // new row and gets a 30 dp right margin, an odd i gets none, and every cell gets
                // 15 dp below. A single word is added straight to hotLlay, with no row and no
                // margins.
                if (keywords.size() > 1) {
                    tvParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tvParams.setMargins(0, 0, ScreenUtils.dp2px(context, (i + 1) % 2 == 0 ? 0 : 30), ScreenUtils.dp2px(context, 15));
                    if (i % 2 == 0) {
                        trLayout = new LinearLayout(context);
                        trLayout.setOrientation(LinearLayout.HORIZONTAL);
                        trLayout.setLayoutParams(trParams);// 设置 布局参数
                        hotViewHolder.hotLlay.addView(trLayout);// trLayout：父布局
                    }
                    // trLayout is non-null here because index 0 is even and always creates the
                    // first row.
                    TextView tv = createHotWordView(tvParams, i, item);
                    trLayout.addView(tv);// 添加热搜词
                } else {
                    tvParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView tv = createHotWordView(tvParams, i, item);
                    hotViewHolder.hotLlay.addView(tv);// 添加热搜词
                }
            }

        } else if (viewType == TYPE_HISTORY) {// 历史
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            HistoryJsonBean jsonBean = (HistoryJsonBean) items.get(position);
            // The tag adapter is created once and attached only to this holder's tagTl. Later
            // binds just replace its words through setWords.
            if (tagAdapter == null) {
                tagAdapter = new HotWordTagAdapter(context);
                historyViewHolder.tagTl.setAdapter(tagAdapter);
            }
            tagAdapter.setWords(jsonBean.getKeywords());
            // The tapped index selects from the same keyword list that was handed to setWords just
            // above.
            historyViewHolder.tagTl.setItemClickListener(position1 -> onHistoryTagClick(jsonBean, position1));
            historyViewHolder.delete_btn.setOnClickListener(view -> onDeleteHistoryClick(view));
        } else if (viewType == TYPE_LIVE) {// 直播
            LinearLayout.LayoutParams inParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            inParams.setMargins(ScreenUtils.dp2px(context, 3), 0, ScreenUtils.dp2px(context, 3), 0);

            // The holder's root is itself the LinearLayout that bindLiveList fills with rows of
            // two live rooms.
            TwoLiveBean twoLiveBean = (TwoLiveBean) items.get(position);
            TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
            bindLiveList(twoLiveBean, twoViewHolder.layout);

        } else if (viewType == TYPE_USER) {// 用户
            final CommentSearchJson.ListBean searchBean = (CommentSearchJson.ListBean) items.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            AppUtils.setHtmlText(itemViewHolder.conversationName, searchBean.getUser_name());

            GlideUtils.loadWithDefault(itemViewHolder.conversationLogo, searchBean.getUser_head(), 0, 0);
            // The dimension resource gives one square size, which fills both slots of the width
            // and height pair handed to loadSizedAvatar.
            int conversationLogoWH = (int) context.getResources().getDimension(R.dimen.search_user_head_wh);
            int [] logoWH = new int[]{conversationLogoWH, conversationLogoWH};
            GlideUtils.loadSizedAvatar(glideManager, itemViewHolder.conversationLogo, searchBean.getUser_head(), logoWH);

            // Tapping the row opens the user's home page, or the login screen when no user is
            // signed in.
            itemViewHolder.itemContentRl.setOnClickListener(v -> openAuthorHomePage(searchBean, v));

            //设置级别背景
            itemViewHolder.conversationLogoBg.setImageResource(R.drawable.nav_default_icon_bg);
            // The level badge is worked out from the user's credits and written into userTime and
            // userLevelBg, using the shared LocalDataStore.
            AppUtils.bindLevelBadge(context, glideManager, userManager, searchBean.getUser_credits(), itemViewHolder.userTime, itemViewHolder.userLevelBg);

            // The name colour is set in both modes here, so a recycled holder never keeps a colour
            // from an earlier row.
            if (nightMode) {
                itemViewHolder.conversationName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                itemViewHolder.conversationName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }

        } else if (viewType == TYPE_EMPTY_TITLE) {
            History1ViewHolder historyViewHolder = (History1ViewHolder) holder;
            SearchTitleBean searchTitleBean = (SearchTitleBean) items.get(position);
            historyViewHolder.textView.setText(searchTitleBean.getTitle());
            // Tapping the empty title calls onKeywordSearch with an empty keyword and type 2, the
            // same call the history delete button makes. The listener is called directly, so it
            // must be set before the tap.
            historyViewHolder.textView.setOnClickListener(view -> onTitleClick(view));
        } else if (viewType == TYPE_TOPIC) {// 社区
            final CommentSearchJson.ListBean listBean = (CommentSearchJson.ListBean) items.get(position);
            BBSItemViewHolder bbsItemViewHolder = (BBSItemViewHolder) holder;
            // The topic holder's views are reached through its static accessors. The poster's name
            // goes into the view held as peopleNumberTv.
            BBSItemViewHolder.getPeopleNumberTv(bbsItemViewHolder).setText(listBean.getUser_name());
            AppUtils.setHtmlText(BBSItemViewHolder.getTitleTv(bbsItemViewHolder), listBean.getTitle());
            AppUtils.setHtmlText(BBSItemViewHolder.getContentTv(bbsItemViewHolder), listBean.getContent());
            // Uses the same seconds-to-milliseconds conversion as the article row.
            BBSItemViewHolder.getTimeTv(bbsItemViewHolder).setText(DateUtils.formatTimeAgoDotted(listBean.getCreated() * 1000L));

            // Topic clicks follow the article pattern; see onArticleItemClick.
            BBSItemViewHolder.getContainer(bbsItemViewHolder).setOnClickListener(view -> onArticleItemClick(listBean, position, view));
        } else if (viewType == TYPE_DECKS) {
            if (items.get(position) == null)
                return;
            final CommentSearchJson.ListBean listBean = (CommentSearchJson.ListBean) items.get(position);
            DecksWH decksViewHolder = (DecksWH) holder;
            // The title gets a bracketed game-name prefix looked up from the numeric type, giving
            // "[name]  title" with two spaces. When type is empty, this bind does not set the
            // title text at all.
            if (!EmptyUtils.isEmptyString(listBean.getType())) {
                String gameTitle = CardStrings.gameNameById(context, Integer.parseInt(listBean.getType()));
                AppUtils.setHtmlText(decksViewHolder.decksTitleTv, "[" + gameTitle + "]  " + listBean.getTitle());
            }
            decksViewHolder.decksTopicTv.setText(listBean.getUser_name());
            decksViewHolder.decksTimeTv.setText(DateUtils.formatTimeAgoDotted(listBean.getCreated() * 1000L));
            // dv0 is hidden on every deck row, whatever the mode.
            decksViewHolder.dv0.setVisibility(View.GONE);
            if (nightMode) {
                decksViewHolder.decksParent.setBackgroundResource(R.drawable.layout_selector_night);
                decksViewHolder.decksTitleTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                decksViewHolder.decksTopicTv.setTextColor(ContextCompat.getColor(context, R.color.color_52));
                decksViewHolder.decksTimeTv.setTextColor(ContextCompat.getColor(context, R.color.color_52));
                decksViewHolder.dv0.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            }
            // onDecksItemClick declares Throwable, so this lambda compiles only because the
            // callback interface of setOneSecondClickThrottle allows it.
            AppUtils.setOneSecondClickThrottle(decksViewHolder.decksParent, obj -> onDecksItemClick(listBean, obj));
        }
    }

    /**
     * Only opens the item's url. Unlike article and topic taps, a deck tap does not notify the
     * listener, and an empty url makes the tap do nothing.
     */
    private void onDecksItemClick(CommentSearchJson.ListBean item, Object obj) throws Throwable {
        if (!EmptyUtils.isEmptyString(item.getUrl())) {
            DeepLinkRouter.openUrlFromSource(context, item.getUrl(), "other");
        }
    }

    /**
     * Requires a signed-in user; otherwise it opens the default login and stops. The uid extra is
     * added only when source_id is non-empty. A non-numeric source_id throws
     * NumberFormatException, which is caught and printed, so no activity starts. The floating
     * window is hidden before HomePageActivity starts.
     */
    private void openAuthorHomePage(CommentSearchJson.ListBean item, View v) {
        try {
            if (!AppUtils.isUserLoggedIn(context)) {
                UserManager.getInstance().openLoginDefault(context);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, HomePageActivity.class);
            Bundle bundle = new Bundle();

            if (!EmptyUtils.isEmptyString(item.getSource_id())) {
                bundle.putInt("uid", Integer.parseInt(item.getSource_id()));
            }
            intent.putExtras(bundle);
            FloatWindow.hide();
            context.startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void onTitleClick(View view) {// 点击空的标题
        listener.onKeywordSearch("", 2);
    }

    /**
     * Opens the topic's url when one is present, then reports the item and its bound position to
     * the listener if one is set.
     */
    private void onArticleItemClick(CommentSearchJson.ListBean item, int position, View view) {// 社区点击事件
        if (!EmptyUtils.isEmptyString(item.getUrl())) {
            DeepLinkRouter.openUrlFromSource(context, item.getUrl(), "other");
        }
        if (listener != null) {//供外部处理
            listener.onArticleClick(item, position);
        }
    }

    /**
     * Rebuilds the badge strip from scratch: each badge url becomes a 16 dp square image with
     * equal weight, and the border image loads into conversationLogoBg. A colour containing '#',
     * such as "#ff8800", is parsed with Color.parseColor and overrides the name colour; a string
     * that contains '#' but is not a valid colour makes parseColor throw. Otherwise the name uses
     * color_9b9b9b at night or color_4a by day. An empty board falls back to nav_default_level_bg.
     */
    private void bindUserBadges(ItemViewHolder itemViewHolder, BadgeUrlJson badgeUrl) {// 绑定用户徽章
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 16), ScreenUtils.dp2px(context, 16));
        // These margins are raw pixels, not converted with dp2px like the size.
        llp.setMargins(5, 5, 5, 5);
        llp.weight = 1;
        llp.gravity = Gravity.CENTER;

        // Existing badges are removed first, so a reused holder does not pile up images.
        itemViewHolder.badgesLl.removeAllViews();
        if (badgeUrl.getBadges() != null && badgeUrl.getBadges().size() != 0) {
            for (String badgeUrlItem : badgeUrl.getBadges()) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(llp);
                GlideUtils.loadRoundedPlaceholder(imageView, badgeUrlItem, false, nightMode);
                itemViewHolder.badgesLl.addView(imageView);
            }
        }

        GlideUtils.loadRoundedPlaceholder(itemViewHolder.conversationLogoBg, badgeUrl.getBorder(), false, nightMode);

        if (!TextUtils.isEmpty(badgeUrl.getColor()) && badgeUrl.getColor().contains("#")) {
            itemViewHolder.conversationName.setTextColor(Color.parseColor(badgeUrl.getColor()));
        } else {
            if (nightMode) {
                itemViewHolder.conversationName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                itemViewHolder.conversationName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }

        if (!TextUtils.isEmpty(badgeUrl.getBoard())) {
            GlideUtils.loadLevelBackground(itemViewHolder.userLevelBg, badgeUrl.getBoard(), false);
        } else {
            itemViewHolder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
        }

    }

    /**
     * Lays out live rooms two to a horizontal row, with each even index starting a row. Each cell
     * is (window width - 18 dp) / 2 wide with a 6 dp right margin, and each row has a 6 dp left
     * margin. If 18 dp is 54 px on a 1080 px window, the row holds 18 + 513 + 18 + 513 + 18 = 1080
     * px. Each cell is inflated from news_main_video_item and wrapped in a local NormalViewHolder
     * to reach its views.
     */
    private void bindLiveList(TwoLiveBean twoLiveBean, LinearLayout layout) {// 绑定直播列表
        // Clearing first lets a recycled holder be rebound without duplicating rooms. An empty
        // list leaves the layout empty.
        layout.removeAllViews();
        LinearLayout.LayoutParams trParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams((ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 18)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        trParams.setMargins(ScreenUtils.dp2px(context, 6), 0, 0, 0);
        tvParams.setMargins(0, 0, ScreenUtils.dp2px(context, 6), 0);

        LinearLayout trLayout = null;
        for (int i = 0; i < twoLiveBean.getLiveBeen().size(); i++) {
            final LiveBean live = twoLiveBean.getLiveBeen().get(i);

            if (i % 2 == 0) {
                trLayout = new LinearLayout(context);
                trLayout.setOrientation(LinearLayout.HORIZONTAL);
                trLayout.setLayoutParams(trParams);// 设置 布局参数
                layout.addView(trLayout);// trLayout：父布局
            }

            // Inflating with the layout as parent but with attachToRoot false gives the item
            // matching params, which are replaced by tvParams right after.
            View view = LayoutInflater.from(context).inflate(R.layout.news_main_video_item, layout, false);
            NormalViewHolder holder = new NormalViewHolder(view);
            view.setLayoutParams(tvParams);
            NormalViewHolder.getVideoIcon(holder).setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadWithConfigExtra(NormalViewHolder.getVideoIcon(holder), live.getIcon(), 2, GlideUtils.bgColorRes(true, nightMode), nightMode, true, true, false, false);
            GlideUtils.loadUserAvatar(NormalViewHolder.getUserIcon(holder), live.getUserIcon(), true);
            NormalViewHolder.getUserNameTv(holder).setText(live.getNickname());
            NormalViewHolder.getSeeNumberTv(holder).setText(AppUtils.formatCount(live.getOnline()));
            NormalViewHolder.getVideoTitleTv(holder).setText(live.getRoomName());
            NormalViewHolder.getRoot(holder).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LiveActivity.class);
                    intent.putExtra("liveId", live.getId());
                    context.startActivity(intent);
                }
            });

            // Only the night branch recolours the title. Cells are freshly inflated on every bind,
            // so no earlier colour can linger.
            if (nightMode) {
                NormalViewHolder.getVideoTitleTv(holder).setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            }
            trLayout.addView(view);// 添加直播item布局
        }
    }

    /**
     * Static accessor for the adapter's context, which the inner holders call as
     * getContext(SearchArticleAdapter.this).
     */
    public static Context getContext(SearchArticleAdapter adapter) {
        return adapter.context;
    }

    public static OnSearchActionListener getListener(SearchArticleAdapter adapter) {
        return adapter.listener;
    }

    public static boolean isNightMode(SearchArticleAdapter adapter) {
        return adapter.nightMode;
    }

    /**
     * Builds one 13 dp, single-line label that is ellipsized at the end and numbered from 1, so
     * index 0 with word w shows "1  w". A tap starts a keyword search for that word with type 0 if
     * a listener is set.
     */
    @NotNull
    private TextView createHotWordView(LinearLayout.LayoutParams tvParams, int i, HotNewWordBean item) {// 创建热搜词
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_6e6e6e : R.color.color_52));
        tv.setText((i + 1) + "  " + item.getWord());// 设置热搜词
        tv.setLayoutParams(tvParams);
        tv.setOnClickListener(view -> onHotWordClick(item, view));
        return tv;
    }

    private void onHotWordClick(HotNewWordBean item, View view) {// 热搜事件
        if (listener != null) {
            listener.onKeywordSearch(item.getWord(), 0);
        }
    }

    /**
     * index comes from the tag layout's click and selects the keyword at that position. The search
     * uses type 0, like a hot-word tap.
     */
    private void onHistoryTagClick(HistoryJsonBean jsonBean, int index) {//搜索词关键字点击
        final HotWordBean item = jsonBean.getKeywords().get(index);
        listener.onKeywordSearch(item.getWord(), 0);
    }

    /**
     * The listener receives an empty keyword with type 2 for both the delete button and the empty
     * title.
     */
    private void onDeleteHistoryClick(View view) {// 删除按钮点击
        if (listener != null) {
            listener.onKeywordSearch("", 2);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {// 创建视图
        View header;
        if (viewType == TYPE_ARTICLE) {// 资讯
            header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_new, null);
            return new RDefaultViewHolder(header);
        } else if (viewType == TYPE_HEAD) {//新闻频道头部
            header = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_search_title_litem, null);
            return new HeadViewHolder(header);
        } else if (viewType == TYPE_HOT_WORDS) {// 热点
            header = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_list_hot_item_layout, null);
            return new HotViewHolder(header);
        } else if (viewType == TYPE_HISTORY) {// 历史
            header = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_list_history_item_layout, null);
            return new HistoryViewHolder(header);
        } else if (viewType == TYPE_TOPIC) {// 社区
            header = LayoutInflater.from(context).inflate(R.layout.search_topic_item, null);
            return new BBSItemViewHolder(header);
        } else if (viewType == TYPE_USER) {// 用户
            header = LayoutInflater.from(context).inflate(R.layout.list_black_item_layout, parent, false);
            return new ItemViewHolder(header);
        } else if (viewType == TYPE_LIVE) {// 直播
            // The live holder's root is a bare vertical LinearLayout, which bindLiveList fills
            // with rows on each bind.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            return new TwoViewHolder(layout);
        } else if (viewType == TYPE_EMPTY_TITLE) {// 空标题
            TextView textView = new TextView(context);
            return new History1ViewHolder(textView);
        } else if (viewType == TYPE_DECKS) {
            return new DecksWH(LayoutInflater.from(context).inflate(R.layout.item_search_decks, null));
        } else {
            return new RDefaultViewHolder(parent);
        }
    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields from the inflated view, so
     * they are usable as soon as the holder exists.
     */
    public class RDefaultViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.feed_thumb)
        public CornerImageView feedThumb;
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.article_time_tv)
        public TextView article_time_tv;
        @Bind(R.id.feed_description)
        public TextView feedDescription;
        @Bind(R.id.authorTv)
        public TextView authorTv;
        @Bind(R.id.article_bg_rl)
        public RelativeLayout articleBgRl;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.play_img)
        public ImageView play_img;

        public RDefaultViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title_0)
        public TextView title0;
        @Bind(R.id.title_1)
        public TextView title1;
        @Bind(R.id.select_rl)
        public RelativeLayout selectRl;

        @Bind(R.id.title)
        public TextView title;
        @Bind(R.id.size)
        public TextView size;
        @Bind(R.id.item_rl)
        public RelativeLayout itemRl;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The row is forced to 40 dp high with LinearLayout params, replacing whatever params
            // it had.
            LinearLayout.LayoutParams itemRlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 40));
            itemRl.setLayoutParams(itemRlParams);
            // Only the night branch colours the title; the day branch colours just the background
            // and the count text.
            if (nightMode) {
                itemRl.setBackgroundColor(getContext(SearchArticleAdapter.this).getResources().getColor(R.color.color_52));
                title.setTextColor(getContext(SearchArticleAdapter.this).getResources().getColor(R.color.color_D8D8D8));
                size.setTextColor(getContext(SearchArticleAdapter.this).getResources().getColor(R.color.color_9b9b9b));
            } else {
                itemRl.setBackgroundColor(getContext(SearchArticleAdapter.this).getResources().getColor(R.color.color_f7f7f7));
                size.setTextColor(getContext(SearchArticleAdapter.this).getResources().getColor(R.color.content_title_color));
            }
        }

    }

    public class HotViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.hotTv)
        public TextView hotTv;
        @Bind(R.id.hotLLay)
        public LinearLayout hotLlay;

        public HotViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The container is the window width minus 36 dp wide, with 18 dp side margins and 30
            // dp above and below; with 36 dp at 108 px, that is 972 px on a 1080 px window. The
            // rows built in the hot-word binding use the same width.
            LinearLayout.LayoutParams hotTvParam = new LinearLayout.LayoutParams(ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 36), LinearLayout.LayoutParams.WRAP_CONTENT);
            hotTvParam.setMargins(ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 30), ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 30));
            hotLlay.setLayoutParams(hotTvParam);
            if (nightMode) {
                hotTv.setTextColor(getContext(SearchArticleAdapter.this).getResources().getColor(R.color.color_9b9b9b));
            }
        }

    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.historyTv)
        public TextView historyTv;
        @Bind(R.id.delete_btn)
        public ImageView delete_btn;
        @Bind(R.id.tag_tl)
        public TagLayout tagTl;

        public HistoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            int width = ScreenUtils.getWindowWidth(getContext(SearchArticleAdapter.this));
            // tagTl's existing params are cast to LinearLayout params, so its parent in the
            // history layout must be a LinearLayout or the cast fails.
            LinearLayout.LayoutParams tagParams = (LinearLayout.LayoutParams) tagTl.getLayoutParams();
            tagParams.width = width;
            tagParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            tagParams.setMargins(0, 0, 0, ScreenUtils.dp2px(getContext(SearchArticleAdapter.this), 20));
            tagTl.setLayoutParams(tagParams);
            tagTl.setPadding(ScreenUtils.dp2px(getContext(SearchArticleAdapter.this), 18),
                    ScreenUtils.dp2px(getContext(SearchArticleAdapter.this), 15),
                    ScreenUtils.dp2px(getContext(SearchArticleAdapter.this), 18),
                    ScreenUtils.dp2px(getContext(SearchArticleAdapter.this), 15));
            if (nightMode) {
                historyTv.setTextColor(getContext(SearchArticleAdapter.this).getResources().getColor(R.color.color_9b9b9b));
                delete_btn.setImageResource(R.drawable.delete_post_n);
            }
        }

    }

    public class TwoViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;

        public TwoViewHolder(View view) {
            super(view);
            // The view passed in must be the LinearLayout built in onCreateViewHolder, or the cast
            // throws.
            layout = (LinearLayout) view;
        }

        public static LinearLayout getLayout(TwoViewHolder twoViewHolder) {// 得到直播列表布局
            return twoViewHolder.layout;
        }

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.conversation_logo_bg)
        public CircleImageView conversationLogoBg;
        @Bind(R.id.conversation_logo)
        public CircleImageView conversationLogo;
        @Bind(R.id.conversation_name)
        public TextView conversationName;
        @Bind(R.id.conversation_last_context)
        public TextView conversationLastContext;
        @Bind(R.id.delete_btn)
        public TextView deleteBtn;
        @Bind(R.id.levelHolderIv)
        public ImageView userLevelBg;
        @Bind(R.id.user_time)
        public TextView userTime;
        @Bind(R.id.badges_ll)
        public LinearLayout badgesLl;
        @Bind(R.id.item_content_rl)
        public RelativeLayout itemContentRl;
        @Bind(R.id.rll_lv)
        public RelativeLayout rllLv;
        @Bind(R.id.dv)
        public View dv;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The shared row layout is adapted for search: the delete button and last-message text
            // are hidden and the badge strip is shown.
            deleteBtn.setVisibility(View.GONE);
            badgesLl.setVisibility(View.VISIBLE);
            conversationLastContext.setVisibility(View.GONE);

            // Adding CENTER_VERTICAL to the name, level and badge params centres them vertically
            // within their RelativeLayout parent.
            RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) conversationName.getLayoutParams();
            titleLp.addRule(RelativeLayout.CENTER_VERTICAL);
            conversationName.setLayoutParams(titleLp);

            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rllLv.getLayoutParams();
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);

            RelativeLayout.LayoutParams rlpp = (RelativeLayout.LayoutParams) badgesLl.getLayoutParams();
            rlpp.addRule(RelativeLayout.CENTER_VERTICAL);

            // Passing the modified params back through setLayoutParams makes the views pick up the
            // new rules.
            rllLv.setLayoutParams(rllLv.getLayoutParams());
            badgesLl.setLayoutParams(badgesLl.getLayoutParams());

            if (nightMode) {
                conversationName.setTextColor(getContext(SearchArticleAdapter.this).getResources().getColor(R.color.night_title_color));
                conversationLastContext.setTextColor(getContext(SearchArticleAdapter.this).getResources().getColor(R.color.second_title_color));
                dv.setBackgroundColor(getContext(SearchArticleAdapter.this).getResources().getColor(R.color.color_52));
            }
        }

    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private RelativeLayout itemRelative;
        private ImageView videoIcon;
        private ImageView userIcon;
        private ImageView seeIcon;
        private TextView userNameTv;
        private TextView seeNumberTv;
        private LinearLayout videoLinear;
        private ImageView llIcon;
        private TextView videoTv;
        private TextView videoTitleTv;

        public NormalViewHolder(View view) {
            super(view);
            root = (LinearLayout) view;
            itemRelative = (RelativeLayout) view.findViewById(R.id.news_main_item_relative);
            videoIcon = (ImageView) view.findViewById(R.id.news_main_video_icon);
            userIcon = (ImageView) view.findViewById(R.id.news_main_video_user_icon);
            seeIcon = (ImageView) view.findViewById(R.id.news_main_video_see_icon);
            userNameTv = (TextView) view.findViewById(R.id.news_main_video_user_name);
            seeNumberTv = (TextView) view.findViewById(R.id.news_main_video_see_number);
            videoLinear = (LinearLayout) view.findViewById(R.id.news_main_video_linear);
            llIcon = (ImageView) view.findViewById(R.id.ll);
            videoTv = (TextView) view.findViewById(R.id.news_main_video_tv);
            videoTitleTv = (TextView) view.findViewById(R.id.news_main_video_title);
            // The thumbnail is half of the window width minus 18 dp wide and 4/7 of that high,
            // with integer division at each step. If 18 dp is 54 px on a 1080 px window, the width
            // is (1080 - 54) / 2 = 513 px and the height is 513 * 4 / 7 = 293 px.
            RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams((ScreenUtils.getWindowWidth(getContext(SearchArticleAdapter.this)) - ScreenUtils.dp2px(getContext(SearchArticleAdapter.this), 18)) / 2, (ScreenUtils.getWindowWidth(getContext(SearchArticleAdapter.this)) - ScreenUtils.dp2px(getContext(SearchArticleAdapter.this), 18)) / 2 * 4 / 7);
            videoIcon.setLayoutParams(tvParams);
            videoIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            // videoLinear takes the same computed width as the thumbnail.
            videoLinear.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getWindowWidth(getContext(SearchArticleAdapter.this)) - ScreenUtils.dp2px(getContext(SearchArticleAdapter.this), 18)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        public static TextView getUserNameTv(NormalViewHolder holder) {
            return holder.userNameTv;
        }

        public static TextView getSeeNumberTv(NormalViewHolder holder) {
            return holder.seeNumberTv;
        }

        public static TextView getVideoTitleTv(NormalViewHolder holder) {
            return holder.videoTitleTv;
        }

        public static LinearLayout getRoot(NormalViewHolder holder) {
            return holder.root;
        }

        public static ImageView getVideoIcon(NormalViewHolder holder) {
            return holder.videoIcon;
        }

        public static ImageView getUserIcon(NormalViewHolder holder) {
            return holder.userIcon;
        }

    }

    public class History1ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public History1ViewHolder(View view) {
            super(view);
            textView = (TextView) view;
            // The empty-title row is a bare TextView, 40 dp high and centred. Its primary_color
            // text is replaced by color_D8D8D8 in night mode.
            LinearLayout.LayoutParams itemRlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 40));
            textView.setLayoutParams(itemRlParams);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getContext(SearchArticleAdapter.this).getResources().getColor(R.color.primary_color));
            if (nightMode) {
                textView.setTextColor(getContext(SearchArticleAdapter.this).getResources().getColor(R.color.color_D8D8D8));
            }
        }

    }

    /**
     * Unlike the other holders, this one is static and reads no adapter state; the deck binding
     * applies all of its mode colours.
     */
    public static class DecksWH extends RecyclerView.ViewHolder {
        @Bind(R.id.decksParent)
        public RelativeLayout decksParent;
        @Bind(R.id.decksRl)
        public RelativeLayout decksRl;
        @Bind(R.id.decksIv)
        public ImageView decksIv;
        @Bind(R.id.decksTitleTv)
        public TextView decksTitleTv;
        @Bind(R.id.decksTopicTv)
        public TextView decksTopicTv;
        @Bind(R.id.decksTimeTv)
        public TextView decksTimeTv;
        @Bind(R.id.decksTypeIv)
        public LinearLayout decksTypeIv;
        @Bind(R.id.dv0)
        public View dv0;

        public DecksWH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class BBSItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private View divider;
        private TextView titleTv;
        private TextView contentTv;
        private TextView timeTv;
        private TextView peopleNumberTv;

        public BBSItemViewHolder(View view) {
            super(view);

            // Views are found by id rather than through ButterKnife. timeTv reuses the
            // article_time_tv id, and the poster name sits in people_number.
            container = (LinearLayout) view.findViewById(R.id.search_list_item_container);
            divider = view.findViewById(R.id.dv);
            titleTv = (TextView) view.findViewById(R.id.topic_title);
            contentTv = (TextView) view.findViewById(R.id.topic_content);
            timeTv = (TextView) view.findViewById(R.id.article_time_tv);
            peopleNumberTv = (TextView) view.findViewById(R.id.people_number);

            if (nightMode) {
                titleTv.setTextColor((ContextCompat.getColor(context, R.color.night_title_color)));
                peopleNumberTv.setTextColor(ContextCompat.getColor(context, R.color.color_52));
                timeTv.setTextColor(ContextCompat.getColor(context, R.color.color_52));
                contentTv.setTextColor(ContextCompat.getColor(context, R.color.color_67));
                container.setBackgroundResource(R.drawable.layout_selector_night);
                divider.setBackgroundResource(R.drawable.shap_line_3e);
            }
            // The container is given the full window width with ViewGroup params, after any night
            // styling.
            container.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getWindowWidth(getContext(SearchArticleAdapter.this)), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public static TextView getPeopleNumberTv(BBSItemViewHolder bbsItemViewHolder) {// 得到社区的发表者
            return bbsItemViewHolder.peopleNumberTv;
        }

        public static TextView getTitleTv(BBSItemViewHolder bbsItemViewHolder) {// 得到社区的标题
            return bbsItemViewHolder.titleTv;
        }

        public static TextView getContentTv(BBSItemViewHolder bbsItemViewHolder) {// 得到社区的发表内容
            return bbsItemViewHolder.contentTv;
        }

        public static TextView getTimeTv(BBSItemViewHolder bbsItemViewHolder) {// 得到社区的发表时间
            return bbsItemViewHolder.timeTv;
        }

        public static LinearLayout getContainer(BBSItemViewHolder bbsItemViewHolder) {// 得到社区布局
            return bbsItemViewHolder.container;
        }
    }

    //搜索监听事件
    public interface OnSearchActionListener {

        /**
         * Called with 0 when title0 is tapped and with 1 when title1 is tapped in a header row.
         */
        void onTabSelected(int position);

        /**
         * Called for article and topic taps with the item and the position captured when the row
         * was bound, after any url has been opened.
         */
        void onArticleClick(CommentSearchJson.ListBean articleBean, int index);

        /***
         * 搜索热点,历史记录关键字
         */
        void onKeywordSearch(String keyword, int type);//关键字，类型
    }
}
