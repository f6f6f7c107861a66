/*
 * Shows a user's decks in a RecyclerView as one list whose first two entries are marker objects.
 * An EmptyViewBean renders the filter header with region tiles and tag chips, and a TagBean
 * renders the count row with the edit toggle; deck beans follow. updateData must first be called
 * with refreshTag 0 so the markers, tags and regions are in place, and later calls only append
 * decks. Taps on regions, tags and the edit toggle change adapter state and are reported to the
 * OnDeckFilterListener. Decks ticked in edit mode are kept in selectedIds for the caller to read.
 */
package com.evvirel.iplaymtg.cardtools.lor.adapter;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.KeyValueBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckAndConditionBean;
import com.evvirel.iplaymtg.cardtools.bean.NewMyDeckBean;
import com.evvirel.iplaymtg.news.bean.TagBean;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.lor.LorDeckDetailsActivity;
import com.evvirel.iplaymtg.news.bean.EmptyViewBean;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.util3.EmptyUtils;
import app.util3.DateUtils;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyLorDecksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Mixed list: position 0 holds an EmptyViewBean (header), position 1 a TagBean (count row),
     * and the rest NewMyDeckBean decks. getItemViewType picks the row type by instanceof, so any
     * other object would be cast to NewMyDeckBean and fail.
     */
    private List items = new ArrayList();
    private boolean isDarkTheme;

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.lorParentRlay)
        public RelativeLayout parentRlay;
        @Bind(R.id.heroLlay)
        public LinearLayout heroLlay;
        @Bind(R.id.regionRlay)
        public RelativeLayout regionRlay;
        @Bind(R.id.regionLlay)
        public LinearLayout regionLlay;
        @Bind(R.id.lorTimeTv)
        public TextView timeTv;
        @Bind(R.id.eNameTv)
        public TextView eNameTv;
        @Bind(R.id.lorNameTv)
        public TextView nameTv;
        /**
         * 选中标识图
         */
        @Bind(R.id.select_mark_iv)
        public ImageView selectMarkIv;

        public NormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the count row: allTv shows the selected tag and the deck count, and editText
     * toggles edit mode.
     */
    public static class ALLViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.allTv)
        public TextView allTv;

        @Bind(R.id.editText)
        public TextView editText;

        public ALLViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the filter header: pertainLlay hosts the region grid and tagLayout the tag chips.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.pertainLlay)
        public LinearLayout pertainLlay;
        @Bind(R.id.allTv)
        public TextView allTv;

        @Bind(R.id.tv)
        public TextView tv;

        @Bind(R.id.tagLay)
        public TagLayout tagLayout;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int headViewType = 0;
    private static final int allViewType = 1;
    private static final int normalViewType = 2;
    /**
     * Starts as the localized 'all' string, the same text tagNames holds at index 0, so selectTag
     * ignores a first tap on 'all'.
     */
    private String selectedTag;
    /**
     * Chip labels: 'all' first, then each non-null tag, so an index here matches the TagLayout
     * position passed to selectTag.
     */
    private ArrayList<String> tagNames = new ArrayList<>();
    private List<TagsJson.TagsBean> tags = new ArrayList<>();
    private RequestManager requestManager;
    /**
     * Total shown in the count row; it is set only on a refreshTag 0 load, from the recordSize
     * argument.
     */
    private int deckCount;
    private List<KeyValueBean> regions = new ArrayList<>();
    private OnDeckFilterListener listener;
    private boolean editMode;
    /**
     * Region values the user has ticked; they drive the tile colours and the string sent to
     * onRegionsChanged.
     */
    private HashSet<String> selectedRegions = new HashSet<>();
    /**
     * Created on the first header bind and reused afterwards, so the chip selection survives
     * rebinds.
     */
    private CardTagThemeAdapter tagAdapter;
    /**
     * Ids of decks ticked in edit mode.
     */
    private HashSet<Integer> selectedIds = new HashSet<>();

    /**
     * refreshTag 0 is a fresh load: it records recordSize as the deck count, rebuilds the two
     * marker entries and takes tags and regions from the bean. Any other value appends the next
     * page of decks and keeps the old tags and regions. A null bean is ignored and nothing is
     * notified.
     */
    public void updateData(NewDeckAndConditionBean mDeckAndConditionBean, int refreshTag, int recordSize) {
        if (mDeckAndConditionBean == null) return;
        if (refreshTag == 0) {
            this.deckCount = recordSize;
            items.clear();
            items.add(new EmptyViewBean());
            items.add(new TagBean());
            //另外两个筛选条件
            tags = mDeckAndConditionBean.getTags();
            // regions keeps its previous value when the condition bean is missing.
            if (mDeckAndConditionBean.getConditionBean() != null) {
                this.regions = mDeckAndConditionBean.getConditionBean().getRegion();
            }
        }
        // Every call ends in a full notifyDataSetChanged, so the header and count rows are rebound
        // as well.
        items.addAll(mDeckAndConditionBean.getData());
        notifyDataSetChanged();
    }

    public void setOnDeckFilterListener(OnDeckFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for filter and mode changes; the adapter only reports them. openDeckDetails also
     * requires a non-null listener before it opens a deck.
     */
    public interface OnDeckFilterListener {
        void onTagChanged(String tagName);

        /**
         * Receives the selected region values joined with a trailing comma, e.g. "X,Y,", or an
         * empty string when none are ticked; HashSet iteration means the order is not fixed.
         */
        void onRegionsChanged(String regions);

        void onEditModeChanged(boolean isEdit);

    }

    public MyLorDecksAdapter(Context context, String uid, RequestManager requestManager, boolean isDarkTheme) {
        mContext = context;
        this.requestManager = requestManager;
        this.isDarkTheme = isDarkTheme;
        this.selectedTag = mContext.getString(R.string.all);
    }

    /**
     * Empties the selection set without notifying, so the caller must refresh the rows for the
     * marks to redraw.
     */
    public void clearSelection() {
        if (selectedIds != null){
            selectedIds.clear();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof EmptyViewBean) {
            return headViewType;
        } else if (items.get(position) instanceof TagBean) {
            return allViewType;
        } else {
            return normalViewType;
        }
    }

    /**
     * Returns the adapter's own set, not a copy, so changes made on either side are shared.
     */
    public HashSet<Integer> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == allViewType) {
            ALLViewHolder holder = (ALLViewHolder) viewHolder;
            // The text is the tag name, a full-width colon and the count, e.g. 'all：12', followed
            // by the cover string.
            holder.allTv.setText(selectedTag + "：" + deckCount + mContext.getResources().getString(R.string.cover));
            holder.editText.setText(editMode ? mContext.getString(R.string.complete) : mContext.getString(R.string.verser_create));
            // Tapping the button flips editMode for the whole list.
            holder.editText.setOnClickListener(this::toggleEditMode);
            if (isDarkTheme) {
                holder.allTv.setTextColor(mContext.getResources().getColor(R.color.color_D8D8D8));
                holder.editText.setTextColor(mContext.getResources().getColor(R.color.color_c3b9a5));
            } else {
                holder.allTv.setTextColor(mContext.getResources().getColor(R.color.color_525252));
                holder.editText.setTextColor(mContext.getResources().getColor(R.color.color_7c6944));
            }
        } else if (getItemViewType(i) == headViewType) {
            HeadViewHolder holder = (HeadViewHolder) viewHolder;
            if (!EmptyUtils.isEmptyList(regions)) {
                holder.pertainLlay.setVisibility(View.VISIBLE);
                holder.pertainLlay.removeAllViews();
                holder.pertainLlay.setOrientation(LinearLayout.VERTICAL);
                // Six square tiles per row share the screen width minus 84dp; e.g. a 1080px screen
                // at density 3 gives (1080 - 252) / 6 = 138px per tile.
                int width = (ScreenUtils.getWindowWidth(mContext) - ScreenUtils.dp2px(mContext, 84)) / 6;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.gravity = Gravity.CENTER;
                LinearLayout.LayoutParams linearLay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // lay is always assigned at j = 0 because 0 % 6 == 0, so the addView below never
                // receives null.
                LinearLayout lay = null;
                for (int j = 0; j < regions.size(); j++) {
                    // A new horizontal row starts at j = 0, 6, 12 and so on.
                    if (j % 6 == 0) {
                        lay = CardViewUtils.createVerticalLayout(mContext);
                        lay.setOrientation(LinearLayout.HORIZONTAL);
                        holder.pertainLlay.addView(lay);
                    }
                    KeyValueBean bean = regions.get(j);
                    // A null region is skipped but still uses up a slot, so such a row holds fewer
                    // than six tiles.
                    if (bean != null) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_lor_region_select, null);
                        ImageView iv = view.findViewById(R.id.iv);
                        ImageView selectIv = view.findViewById(R.id.selectIv);
                        RelativeLayout pertainRlay = view.findViewById(R.id.pertainRlay);
                        LinearLayout pertainLlay = view.findViewById(R.id.pertainLlay);
                        // The region icon URL is the configured host plus a fixed path ending in
                        // the region value and .png.
                        String url = Config.host("http://img.example/") + "web/images/tools/cards/lor/region/" + bean.getValue() + ".png";
                        GlideUtils.loadWithLogging(requestManager, iv, url);
                        // The tile colour reflects the current selection each time the header is
                        // rebuilt.
                        if (selectedRegions.contains(bean.getValue())) {
                            selectIv.setImageResource(R.color.color_7c6944);
                        } else {
                            selectIv.setImageResource(isDarkTheme ? R.color.color_303030 : R.color.color_f4f1e9);
                        }
                        pertainRlay.setOnClickListener(v -> this.toggleRegion(bean, selectIv, v));
                        pertainRlay.setLayoutParams(params);
                        pertainLlay.setLayoutParams(linearLay);
                        // Right padding is dropped on every sixth tile ((j + 1) % 6 == 0, i.e. j =
                        // 5, 11) so each row ends flush; every tile keeps 10dp below.
                        pertainLlay.setPadding(0, 0, (j + 1) % 6 == 0 ? 0 : ScreenUtils.dp2px(mContext, 10), ScreenUtils.dp2px(mContext, 10));
                        lay.addView(view);
                    }
                }
            } else {
                holder.pertainLlay.setVisibility(View.GONE);
                holder.allTv.setVisibility(View.GONE);
            }

            // tagNames is cleared and refilled in place rather than replaced, because tagAdapter
            // was built with this list.
            tagNames.clear();
            tagNames.add(mContext.getString(R.string.all));
            for (int j = 0; j < tags.size(); j++) {
                if (tags.get(j) != null) {
                    TagsJson.TagsBean bean = tags.get(j);
                    tagNames.add(bean.getTag());
                }
            }
            // The click listener and show mode are set only when the tag adapter is first made;
            // later binds just refresh the chips.
            if (tagAdapter == null) {
                tagAdapter = new CardTagThemeAdapter(mContext, tagNames, true);
                tagAdapter.setTheme("lor");
                holder.tagLayout.setShowMode(2);
                holder.tagLayout.setAdapter(tagAdapter);
                holder.tagLayout.setItemClickListener(this::selectTag);
            } else {
                tagAdapter.notifyDataSetChanged();
            }

            holder.allTv.setVisibility(View.GONE);
            holder.allTv.setOnClickListener(v -> toggleUnfold(holder, i, v));
            if (isDarkTheme) {
                holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_D8D8D8));
            } else {
                holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_525252));
            }
        } else {
            NormalViewHolder holder = (NormalViewHolder) viewHolder;
            // Positions after the two markers hold deck beans.
            NewMyDeckBean bean = (NewMyDeckBean) items.get(i);
            holder.nameTv.setText(bean.getName());
            holder.eNameTv.setText(bean.getAuthor());
            // The created time is in seconds and is scaled to milliseconds before formatting.
            holder.timeTv.setText(DateUtils.formatDotDate(bean.getCreated() * 1000));
            // Rows are recycled, so icons from an earlier deck are removed before this deck's
            // icons are added.
            holder.regionLlay.removeAllViews();

            if (!EmptyUtils.isEmptyString(bean.getRegionRef())) {
                holder.regionLlay.setVisibility(View.VISIBLE);
                // regionRef is a comma-separated list of region values, one icon per value.
                String[] regionArray = bean.getRegionRef().split(",");
                for (int j = 0; j < regionArray.length; j++) {
                    ImageView iv = new ImageView(mContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(mContext, 28), ScreenUtils.dp2px(mContext, 28));
                    // Up to four icons get a fixed 29dp margin on each side.
                    if (regionArray.length <= 4) {
                        params.setMargins(ScreenUtils.dp2px(mContext, 29), 0, ScreenUtils.dp2px(mContext, 29), 0);
                    } else {
                        int dp = editMode ? ScreenUtils.dp2px(mContext, 59) : ScreenUtils.dp2px(mContext, 24);
                        // With more icons, the spare width is split into n + 1 equal gaps,
                        // reserving 59dp in edit mode and 24dp otherwise; e.g. five icons on a
                        // 1080px, density-3 screen outside edit mode give (1080 - 72 - 5 × 69) / 6
                        // = 110px.
                        int leftMargin = (ScreenUtils.getWindowWidth(mContext) - dp - ScreenUtils.dp2px(mContext, 23) * regionArray.length) / (regionArray.length + 1);
                        // Only the last icon also gets the gap on its right.
                        if (j < regionArray.length - 1) {
                            params.setMargins(leftMargin, 0, 0, 0);
                        } else {
                            params.setMargins(leftMargin, 0, leftMargin, 0);
                        }
                    }
                    String url = Config.host("http://img.example/") + "web/images/tools/cards/lor/region/" + regionArray[j] + ".png";
                    GlideUtils.loadWithLogging(requestManager, iv, url);
                    iv.setLayoutParams(params);
                    holder.regionLlay.addView(iv);
                }

            } else {
                holder.regionLlay.setVisibility(View.GONE);
            }

            holder.heroLlay.removeAllViews();
            if (!EmptyUtils.isEmptyList(bean.getHeroImg())) {
                holder.heroLlay.setVisibility(View.VISIBLE);
                for (int k = 0; k < bean.getHeroImg().size(); k++) {
                    String hero = bean.getHeroImg().get(k);
                    if (!EmptyUtils.isEmptyString(hero)) {
                        // Each hero entry has the form 'name@url'; an entry that does not split
                        // into exactly two parts, such as one with a second '@', is skipped.
                        String[] heroArray = hero.split("@");
                        if (heroArray.length == 2) {
                            String heroName = heroArray[0];
                            String heroUrl = heroArray[1];
                            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_lor_hero, null);
                            ImageView iv = view.findViewById(R.id.iv);
                            TextView tv = view.findViewById(R.id.tv);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(mContext, 30), ScreenUtils.dp2px(mContext, 30));
                            params.setMargins(0, 0, ScreenUtils.dp2px(mContext, 2), 0);
                            view.setLayoutParams(params);
                            GlideUtils.loadWithLogging(requestManager, iv, heroUrl);
                            tv.setText(heroName);
                            holder.heroLlay.addView(view);
                        }
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the hero area's space when a deck has no
                // heroes, unlike the region strip, which collapses.
                holder.heroLlay.setVisibility(View.INVISIBLE);
            }
            // 编辑模式下显示选中标识图，同时根据是否选中设置对应的图标
            holder.selectMarkIv.setVisibility(editMode ? View.VISIBLE : View.GONE);
            if (selectedIds.contains(bean.getId())) {
                holder.selectMarkIv.setImageResource(R.drawable.pictures_selected);
            } else {
                holder.selectMarkIv.setImageResource(R.drawable.picture_unselected);
            }
            // Toggles this deck's id in selectedIds; the mark can only be tapped in edit mode,
            // since it is GONE otherwise.
            holder.selectMarkIv.setOnClickListener(v -> onSelectMarkClick(bean, holder, v));
            // Tapping the row opens the deck's details whether or not edit mode is on.
            holder.itemView.setOnClickListener(v -> openDeckDetails(bean, v));
            if (isDarkTheme) {
                holder.parentRlay.setBackgroundResource(R.drawable.bg_1a_r6);
                holder.regionRlay.setBackgroundResource(R.drawable.bg_302f2c_lay_list_r6);
            } else {
                holder.parentRlay.setBackgroundResource(R.drawable.bg_f0eadc_stroke_6);
                holder.regionRlay.setBackgroundResource(R.drawable.bg_f3efe6_lay_list_r6);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Rows are inflated with a null parent, so the layout params on the root of each item
        // layout are not applied.
        if (viewType == headViewType) {
            return new HeadViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lor_my_decks_head, null));
        } else if (viewType == allViewType) {
            return new ALLViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hundred_all, null));
        } else {
            return new NormalViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_lor_my_decks, null));
        }
    }

    /**
     * Updates the mark image directly instead of rebinding the row, and keeps selectedIds in step
     * with the mark.
     */
    private void onSelectMarkClick(NewMyDeckBean bean, NormalViewHolder viewHolder, View v) {
        if (selectedIds.contains(bean.getId())) {
            viewHolder.selectMarkIv.setImageResource(R.drawable.picture_unselected);
            selectedIds.remove(bean.getId());
        } else {
            viewHolder.selectMarkIv.setImageResource(R.drawable.pictures_selected);
            selectedIds.add(bean.getId());
        }
    }

    private void openDeckDetails(NewMyDeckBean bean, View v) {
        // Opens details only for a positive id and only when a listener is set.
        if (bean.getId() > 0 && listener != null) LorDeckDetailsActivity.startDeckDetails(mContext, bean.getId(), false);
    }

    /**
     * A full refresh is needed because the count-row button text, every deck's select mark and the
     * region-icon spacing all depend on editMode.
     */
    private void toggleEditMode(View v) {
        editMode = !editMode;
        if (listener != null) listener.onEditModeChanged(editMode);
        notifyDataSetChanged();
    }

    /**
     * Flips one region in selectedRegions, recolours its tile at once and reports the joined list
     * of ticked regions.
     */
    private void toggleRegion(KeyValueBean bean, ImageView selectIv, View v) {
        if (selectedRegions.contains(bean.getValue())) {
            selectedRegions.remove(bean.getValue());
            selectIv.setImageResource(isDarkTheme ? R.color.color_303030 : R.color.color_f4f1e9);
        } else {
            selectedRegions.add(bean.getValue());
            selectIv.setImageResource(R.color.color_7c6944);
        }
        if (listener != null) {
            StringBuilder s = new StringBuilder();
            for (String region : selectedRegions) {
                s.append(region).append(",");
            }
            listener.onRegionsChanged(s.toString());
        }
    }

    private void selectTag(int i) {
        // Re-selecting the current tag does nothing; otherwise the chip highlight moves and the
        // listener gets the tag text, which is the 'all' string for index 0.
        if (!selectedTag.equals(tagNames.get(i))) {
            selectedTag = tagNames.get(i);
            tagAdapter.setSelectedPosition(i);
            tagAdapter.notifyDataSetChanged();
            if (listener != null) listener.onTagChanged(selectedTag);
        }
    }

    /**
     * Switches between the two tag layout modes by comparing allTv's text with the unfold string,
     * then rebinds the header at position i.
     */
    private void toggleUnfold(HeadViewHolder holder, int i, View v) {
        if (holder.allTv.getText().equals(mContext.getString(R.string.unfold_all))) {
            holder.allTv.setText(mContext.getString(R.string.click_pick_up));
            holder.tagLayout.setShowMode(1);
        } else {
            holder.allTv.setText(mContext.getString(R.string.unfold_all));
            holder.tagLayout.setShowMode(2);
        }
        notifyItemChanged(i);
    }
}
