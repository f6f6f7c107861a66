/*
 * Shows a user's collected or browsed posts as a RecyclerView list, and supports picking rows for
 * deletion. setData loads pages of CollectBean items. onBindViewHolder fills each row with author,
 * tag, an optional day header and either an article card or a post body with images. Selection
 * state lives both in each bean's isSelector flag and in the selectedIds set of post ids.
 * toggleSelect, onCheckClick and selectAll keep the two in step, and every tap notifies the
 * ClickCallback. removeItems, setData on page 1 and selectAll clear the set, and callers read it
 * back through getSelectedIds.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.bean.CollectBean;
import com.evvirel.iplaymtg.user.bean.CollectJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util3.EmptyUtils;
import app.util3.NetworkUtils;
import app.util3.DateUtils;
import app.util3.FeedViewHelper;
import app.util3.AnalyticsTracker;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.DeepLinkRouter;
import app.common.callback.ClickCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.RDefaultViewHolder> {
    /**
     * Null until the first setData call, so getItemCount reports 0 before any data arrives.
     */
    private List<CollectBean> collectBeans;
    private Context context;
    private boolean selectMode;
    /**
     * Post ids of the checked rows. Because it is a set, checking the same post twice keeps one
     * entry.
     */
    private Set<Integer> selectedIds;
    private ClickCallback clickListener;
    private Gson gson;
    /**
     * Fixed at construction. Night colours are applied only when holders are created, so a later
     * theme change needs a new adapter.
     */
    private boolean nightMode;
    private RequestManager requestManager;
    /**
     * When true, images load even when the device is not on Wi-Fi.
     */
    private boolean forceImage;
    /**
     * 0 hides the day headers and tags analytics as history; any other value shows headers and
     * tags analytics as favorites.
     */
    private int collectType;
    /**
     * Screen width read once in the constructor and used later to size multi-image grids.
     */
    private int imageMaxWidth;

    public CollectAdapter(Context context, boolean nightMode, RequestManager requestManager, boolean forceImage, int collectType) {
        this.context = context;
        this.nightMode = nightMode;
        this.requestManager = requestManager;
        this.forceImage = forceImage;
        this.collectType = collectType;
        this.gson = new Gson();
        this.selectedIds = new HashSet<>();
        this.imageMaxWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * Toggle checkbox state and notify listener.
     */
    private void toggleSelect(CollectBean bean, RDefaultViewHolder holder, View v) {
        // Flips the bean's flag and then mirrors it on the checkbox and in selectedIds, so all
        // three stay in step even when the holder is recycled.
        bean.isSelector = !bean.isSelector;
        holder.delete.setChecked(bean.isSelector);
        if (bean.isSelector) {
            selectedIds.add(bean.post.id);
        } else {
            selectedIds.remove(bean.post.id);
        }
        // Called after the set changes, so the listener sees the updated selection through
        // getSelectedIds.
        if (clickListener != null) clickListener.onClick();
    }

    /**
     * Navigate to the linked page if the item is tapped (not in selection mode).
     */
    private void onPageClick(CollectBean bean, int position, View v) {
        // Navigation is skipped in select mode, so tapping a row while choosing items never leaves
        // the list.
        if (!selectMode && !TextUtils.isEmpty(bean.post.url)) {
            DeepLinkRouter.openUrlSafe(context, bean.post.url, "collect", position);
            AnalyticsTracker.getInstance().trackInnerLinkOpen(context, collectType == 0 ? "history_open" : "favorite_open", bean.post.url);
        }
    }

    /**
     * Handle article image tap: open article or show full image list.
     */
    private void onImageClick(int type, CollectBean bean, RDefaultViewHolder holder, String[] imgs, Object o) throws Throwable {
        // Reached only from the single-image post layout. Type 14 opens the post's link. Any other
        // type opens the image viewer on the split image list, starting at index 0.
        if (type == 14) {
            if (!EmptyUtils.isEmptyString(bean.post.url)) {
                DeepLinkRouter.openUrlFromSource(context, bean.post.url, "other");
            }
            // The open event is recorded even when the url is empty and nothing was opened.
            AnalyticsTracker.getInstance().trackInnerLinkOpen(context, collectType == 0 ? "history_open" : "favorite_open", bean.post.url);
        } else {
            AppUtils.openArticleImages(context, holder.ivTopic, 1, imgs, 0, null);
        }
    }

    /**
     * Handle card item click: open detail via DeepLink.
     */
    private void onItemClick(CollectBean bean, View view) {
        // Like onImageClick, the analytics event below fires whether or not a url was present.
        if (!EmptyUtils.isEmptyString(bean.post.url)) {
            DeepLinkRouter.openUrlFromSource(context, bean.post.url, "other");
        }
        // collect history open (item)
        AnalyticsTracker.getInstance().trackInnerLinkOpen(context, collectType == 0 ? "history_open" : "favorite_open", bean.post.url);
    }

    /**
     * Handle row click: toggle selection state.
     */
    private void onCheckClick(CollectBean bean, RDefaultViewHolder holder, View v) {
        // Same toggle as toggleSelect. It is wired to the user_collect_rl area, so tapping the row
        // region also checks the box.
        bean.isSelector = !bean.isSelector;
        holder.delete.setChecked(bean.isSelector);
        if (bean.isSelector) {
            selectedIds.add(bean.post.id);
        } else {
            selectedIds.remove(bean.post.id);
        }
        if (clickListener != null) clickListener.onClick();
    }

    @Override
    public void onBindViewHolder(RDefaultViewHolder holder, int position) {
        // Rows whose bean is null are left as the recycled holder last showed them.
        if (collectBeans.get(position) == null) {
            return;
        }
        final CollectBean bean = collectBeans.get(position);
        if (bean == null) {
            return;
        }
        // header
        if (bean.author != null) {
            // Without an author the avatar is cleared, so a recycled holder does not keep another
            // user's image.
            GlideUtils.loadWithLogging(requestManager, holder.headIv, bean.author.avatar);
        } else {
            holder.headIv.setImageDrawable(null);
        }
        holder.userNameTv.setText(bean.author != null ? bean.author.nickname : null);
        // The default ring is used when the author, the medals object or the border url is
        // missing.
        if (bean.author == null || bean.author.in_use_medals == null || EmptyUtils.isEmptyString(bean.author.in_use_medals.border)) {
            holder.headBgIv.setImageResource(R.drawable.nav_default_icon_bg);
        } else {
            GlideUtils.loadSafely(context, requestManager, holder.headBgIv, bean.author.in_use_medals.border, R.drawable.nav_default_icon_bg);
        }
        // tag label
        if (!TextUtils.isEmpty(bean.post.tag_json)) {
            // tag_json is parsed as a JSON array of TagBean, and only its first entry is shown. An
            // empty array, a null first entry or a parse error all hide the label.
            try {
                List<CollectBean.TagBean> list = gson.fromJson(bean.post.tag_json, new TypeToken<List<CollectBean.TagBean>>() {
                }.getType());
                if (EmptyUtils.isEmptyList(list) || list.get(0) == null) {
                    holder.typeTv.setVisibility(View.GONE);
                } else {
                    holder.typeTv.setVisibility(View.VISIBLE);
                    holder.typeTv.setText(list.get(0).tag);
                }

            } catch (Exception e) {
                e.printStackTrace();
                holder.typeTv.setVisibility(View.GONE);
            }
        } else {
            holder.typeTv.setVisibility(View.GONE);
        }
        // time.
        if (collectType == 0) {
            holder.timeRlay.setVisibility(View.GONE);
        } else {
            try {
                // created_at is in seconds and is scaled to milliseconds before formatting.
                String currFormatTime = DateUtils.formatRelativeDay(context, bean.created_at * 1000L);
                // A header shows only when this row's day label differs from the previous row's.
                // For example, if rows 3 and 4 both format as the same day, row 4 hides its
                // header. Row 0 always shows one.
                if (position > 0) {
                    String lastFormatTime = DateUtils.formatRelativeDay(context, collectBeans.get(position - 1).created_at * 1000L);
                    if (lastFormatTime.equals(currFormatTime)) {
                        holder.timeRlay.setVisibility(View.GONE);
                    } else {
                        holder.timeRlay.setVisibility(View.VISIBLE);
                        holder.timeTv.setText(currFormatTime);
                    }
                } else {
                    holder.timeRlay.setVisibility(View.VISIBLE);
                    holder.timeTv.setText(currFormatTime);
                }
                // Consumes every touch on the header so it does not reach the row's click
                // handlers.
                holder.timeRlay.setOnTouchListener((v, event) -> true);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Types 12, 13, 21, 22 and 31 use the article card. Other positive types use the post
        // layout. Zero or negative hides both.
        int type = bean.post.type;
        if (type > 0) {
            if (type == 12 || type == 13 || type == 21 || type == 22 || type == 31) {
                holder.articleRlay.setVisibility(View.VISIBLE);
                holder.postLlay.setVisibility(View.GONE);
                // The cover image is preferred. Otherwise the whole imgs string is passed as the
                // image source. Images load on Wi-Fi or when forceImage is set.
                if (!EmptyUtils.isEmptyString(bean.post.cover)) {
                    GlideUtils.loadConditionalMode(requestManager, holder.articleIv, bean.post.cover, 10, NetWorkUtilss.isWifiConnected(context) || forceImage, nightMode);
                    holder.articleIv.setVisibility(View.VISIBLE);
                } else if (!EmptyUtils.isEmptyString(bean.post.imgs)) {
                    GlideUtils.loadConditionalMode(requestManager, holder.articleIv, bean.post.imgs, 10, NetWorkUtilss.isWifiConnected(context) || forceImage, nightMode);
                    holder.articleIv.setVisibility(View.VISIBLE);
                } else {
                    holder.articleIv.setVisibility(View.GONE);
                }
                holder.articleTv.setText(bean.post.title);
            } else {
                holder.articleRlay.setVisibility(View.GONE);
                holder.postLlay.setVisibility(View.VISIBLE);
                holder.titleTv.setText(bean.post.title);
                holder.contentTv.setText(bean.post.simple_content);
                String imgsStr = bean.post.imgs;
                if (!EmptyUtils.isEmptyString(imgsStr)) {
                    // Exactly one image fills the full-width ivTopic, whose height was fixed in
                    // the holder constructor. Two or more go into a grid that is 30dp narrower
                    // than the screen.
                    String[] imgList = AppUtils.splitNonEmptyItems(imgsStr);
                    if (!EmptyUtils.isEmptyArray(imgList)) {
                        if (imgList.length == 1) {
                            holder.ivTopic.setVisibility(View.VISIBLE);
                            holder.imgLlay.setVisibility(View.GONE);
                            GlideUtils.loadWithBackground(context, requestManager, holder.ivTopic, imgList[0], 10, NetworkUtils.isWifiConnected(context) || forceImage, nightMode);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                holder.ivTopic.setTransitionName("sharedView");
                            }
                            // The click is throttled to one per second, so a double tap does not
                            // open the viewer twice.
                            AppUtils.setOneSecondClickThrottle(holder.ivTopic, o -> onImageClick(type, bean, holder, imgList, o));
                        } else {
                            holder.ivTopic.setVisibility(View.GONE);
                            FeedViewHelper.showImageGrid(context, imgList, requestManager, holder.imgLlay, imageMaxWidth - ScreenUtils.dp2px(context, 30f), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 5), nightMode, NetworkUtils.isWifiConnected(context) || forceImage);
                        }
                    } else {
                        holder.ivTopic.setVisibility(View.GONE);
                        holder.imgLlay.setVisibility(View.GONE);
                    }
                } else {
                    holder.ivTopic.setVisibility(View.GONE);
                    holder.imgLlay.setVisibility(View.GONE);
                }
            }
        } else {
            holder.articleRlay.setVisibility(View.GONE);
            holder.postLlay.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> onItemClick(bean, v));
        // The checkbox is restored from the bean, because holders are reused across positions.
        holder.delete.setChecked(bean.isSelector);
        if (selectMode) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        holder.user_collect_rl.setOnClickListener(v -> onCheckClick(bean, holder, v));
        holder.delete.setOnClickListener(v -> toggleSelect(bean, holder, v));
        // The position is captured when the row is bound, and that value is passed to the router
        // on tap.
        holder.page.setOnClickListener(v -> onPageClick(bean, position, v));
    }

    @Override
    public RDefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_item_layout, null);
        return new RDefaultViewHolder(itemView);
    }

    /**
     * Rebuilds the set from scratch. Selecting adds every post id, while deselecting leaves it
     * empty. An empty or unloaded list returns without changes or a refresh.
     */
    public void selectAll(boolean isSelector) {
        if (collectBeans == null || collectBeans.isEmpty()) {
            return;
        }
        if (selectedIds == null)
            selectedIds = new HashSet<>();
        else
            selectedIds.clear();
        for (int i = 0; i < collectBeans.size(); i++) {
            collectBeans.get(i).isSelector = isSelector;
            if (isSelector) {
                selectedIds.add(collectBeans.get(i).post.id);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * "-1" drops every item. Otherwise an item is removed when the decimal text of its post id
     * appears anywhere in ids. The selection is cleared afterwards in both cases.
     */
    public void removeItems(String ids) {
        if (ids.equals("-1")) {
            collectBeans = new ArrayList<>();
        } else {
            // Removal goes through the iterator, so the list can shrink while it is being walked.
            for (final Iterator<CollectBean> it = collectBeans.iterator(); it.hasNext(); ) {
                final CollectBean item = it.next();
                if (ids.contains(item.post.id + "")) {
                    it.remove();
                }
            }
        }
        if (selectedIds == null)
            selectedIds = new HashSet<>();
        else
            selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * The selection is kept. The refresh only shows or hides the checkboxes on every row.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Page 1 resets both the list and the selection. Later pages are appended to the list that an
     * earlier page-1 call created.
     */
    public void setData(CollectJson json, int pageIndex) {
        if (pageIndex == 1) {
            if (collectBeans == null) {
                collectBeans = new ArrayList<>();
            } else {
                collectBeans.clear();
            }
            if (selectedIds == null)
                selectedIds = new HashSet<>();
            else
                selectedIds.clear();
        }
        collectBeans.addAll(json.data);
        notifyDataSetChanged();
    }

    public void setListener(ClickCallback listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return collectBeans != null ? collectBeans.size() : 0;
    }

    /**
     * A non-static inner class, so it reads the adapter's context and nightMode.
     */
    public class RDefaultViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.timeTv)
        public TextView timeTv;
        @Bind(R.id.headIv)
        public CircleImageView headIv;
        @Bind(R.id.headBgIv)
        public CircleImageView headBgIv;
        @Bind(R.id.userNameTv)
        public TextView userNameTv;
        @Bind(R.id.typeTv)
        public TextView typeTv;
        @Bind(R.id.articleRlay)
        public RelativeLayout articleRlay;
        @Bind(R.id.titleTv)
        public TextView titleTv;
        @Bind(R.id.contentTv)
        public TextView contentTv;
        @Bind(R.id.imgLlay)
        public LinearLayout imgLlay;
        @Bind(R.id.postLlay)
        public LinearLayout postLlay;
        @Bind(R.id.articleIv)
        public CornerImageView articleIv;
        @Bind(R.id.articleTv)
        public TextView articleTv;
        @Bind(R.id.lineView)
        public View lineView;
        @Bind(R.id.ivTopic)
        public CornerImageView ivTopic;
        @Bind(R.id.user_collect_delete)
        public CheckBox delete;
        @Bind(R.id.page)
        public LinearLayout page;
        @Bind(R.id.user_collect_rl)
        public RelativeLayout user_collect_rl;
        @Bind(R.id.timeRlay)
        public RelativeLayout timeRlay;

        public RDefaultViewHolder(View view) {
            super(view);
            // Must run before any field is used, since the @Bind fields are null until then.
            ButterKnife.bind(this, view);
            //init value
            int screenWidth = ScreenUtils.getScreenWidth(view.getContext());
            // Single-image height is 19/34 of the screen width minus 30dp. For example, 1080px
            // with 30dp equal to 90px gives (990 × 19) / 34 = 553px.
            int imgWidth = (screenWidth - ScreenUtils.dp2px(context, 30)) * 19 / 34;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivTopic.getLayoutParams();
            params.height = imgWidth;
            ivTopic.setLayoutParams(params);
            // Night styling is applied once per holder at creation, not on each bind.
            if (nightMode) {
                timeTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                timeTv.setBackgroundResource(R.drawable.bg_282828_r3);
                page.setBackgroundResource(R.drawable.layout_selector_night);
                typeTv.setBackgroundResource(R.drawable.bg_282828_r3);
                lineView.setBackgroundResource(R.drawable.shap_line_52);
                userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
                typeTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                titleTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                contentTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                delete.setBackgroundResource(R.drawable.checkbox_stytle_night);
            }
        }
    }

    /**
     * Returns a new empty set when nothing is selected. Otherwise it returns the live set, so
     * changes the caller makes also change the adapter's selection.
     */
    public Set<Integer> getSelectedIds() {
        if (selectedIds == null || selectedIds.size() <= 0) {
            return new HashSet<>();
        }
        return selectedIds;
    }
}
