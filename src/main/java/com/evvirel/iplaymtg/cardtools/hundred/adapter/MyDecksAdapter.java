/*
 * Drives a RecyclerView of a user's decks with three row kinds, chosen by the class of each list
 * entry: a header grid of selectable pertain icons, an all row with the total count and an edit
 * toggle, and one card per NewDeckBean. updateData builds the list, placing the two marker objects
 * at positions 0 and 1 on a first page and appending later pages after them. The shared fields
 * editMode, unfolded, selectedPertainId and selectedIds are read on every bind, so each click
 * handler changes them and then either rebinds rows or updates the touched view directly. The
 * owner learns of edit-mode and pertain changes through MyDecksCallback, and reads the chosen deck
 * ids through getSelectedIds.
 */
package com.evvirel.iplaymtg.cardtools.hundred.adapter;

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
import com.evvirel.iplaymtg.cardtools.bean.NewDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;
import com.evvirel.iplaymtg.news.bean.TagBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.hundred.HundredDeckDetailsActivity;
import com.evvirel.iplaymtg.news.bean.EmptyViewBean;

import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyDecksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ALL = 1;
    private static final int TYPE_NORMAL = 2;

    private Context context;
    private String source;
    private int totalCount;
    /**
     * Mixed list holding an EmptyViewBean marker for the header, a TagBean marker for the all row,
     * and then NewDeckBean entries; getItemViewType depends on exactly these classes.
     */
    private List items = new ArrayList();
    private List<PertainBean> pertainList = new ArrayList<PertainBean>();
    private RequestManager requestManager;
    /**
     * unfolded shows every pertain instead of the first ten; editMode shows the selection marks on
     * deck cards and switches the label of the edit button.
     */
    private boolean unfolded, editMode;
    /**
     * Id of the highlighted pertain, or -1 after the user taps the selected one again to clear it.
     */
    private int selectedPertainId;
    private MyDecksCallback callback;
    private boolean useGrayText;
    /**
     * Ids of the decks ticked in edit mode; bind reads this set so that recycled cards show the
     * correct mark.
     */
    private HashSet<Integer> selectedIds = new HashSet<>();

    public MyDecksAdapter(Context context, String source,RequestManager requestManager, boolean useGrayText) {
        this.context = context;
        this.source = source;
        this.requestManager = requestManager;
        this.useGrayText = useGrayText;
    }

    /**
     * Opens the deck details screen only for a positive id and only once a callback has been set;
     * ids of zero or below are ignored.
     */
    private void onDeckClick(NewDeckBean info, View view) {
        if (info.getId() <= 0) {
            return;
        }
        if (callback == null) {
            return;
        }
        HundredDeckDetailsActivity.launch(context, info.getId(), false);
    }

    /**
     * Flipping the mode rebinds every row, because both the all-row button label and the select
     * mark on every card depend on it.
     */
    private void toggleEditMode(View view) {
        this.editMode = !this.editMode;
        if (callback != null) {
            callback.onEditModeChanged(editMode);
        }
        notifyDataSetChanged();
    }

    /**
     * Tapping the selected pertain again clears the selection to -1, and tapping another one
     * selects it. Selecting another one rebinds the header so a previously marked icon loses its
     * mark.
     */
    private void onPertainClick(PertainBean bean, ImageView selectIv, View view) {
        if (selectedPertainId == bean.getId()) {
            // Clearing only hides this icon's own mark, and no other icon is marked at that point,
            // so no rebind is needed.
            selectedPertainId = -1;
            selectIv.setVisibility(View.GONE);
        } else {
            selectedPertainId = bean.getId();
            selectIv.setVisibility(View.VISIBLE);
            notifyItemChanged(0);
        }
        if (callback != null) {
            callback.onPertainSelected(selectedPertainId);
        }
    }

    /**
     * position is the header's adapter position captured at bind time, normally 0; the rebind
     * rebuilds the grid with either ten pertains or all of them.
     */
    private void togglePertainExpanded(int position, View view) {
        this.unfolded = !this.unfolded;
        notifyItemChanged(position);
    }

    /**
     * Updates the tapped card's mark immediately instead of rebinding it; onBindViewHolder
     * rebuilds the same state from selectedIds when the card is reused.
     */
    private void toggleDeckSelection(NewDeckBean info, NormalViewHolder holder, View view) {
        if (selectedIds.contains(info.getId())) {
            holder.selectMarkIv.setImageResource(R.drawable.picture_unselected);
            selectedIds.remove(info.getId());
        } else {
            holder.selectMarkIv.setImageResource(R.drawable.pictures_selected);
            selectedIds.add(info.getId());
        }
    }

    /**
     * An offset of 0 starts a fresh list: it stores the total, puts the header and all-row markers
     * at positions 0 and 1, and replaces the pertain list. Any other offset appends list after the
     * current entries. For example, a first call with 20 decks gives 22 entries, and a second page
     * of 20 brings that to 42.
     */
    public void updateData(List list, int offset, List<PertainBean> pertainList, int totalCount) {
        if (offset == 0) {
            this.totalCount = totalCount;
            this.items.clear();
            this.items.add(new EmptyViewBean());
            this.items.add(new TagBean());
            this.pertainList = pertainList;
        }
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setCallback(MyDecksCallback callback) {
        this.callback = callback;
    }

    /**
     * Empties the id set without notifying, so marks already on screen change only when their
     * cards are next bound.
     */
    public void clearSelection() {
        if (this.selectedIds != null) {
            this.selectedIds.clear();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The entry's class picks the row kind: EmptyViewBean gives the header, TagBean gives the all
     * row, and anything else is treated as a deck.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof EmptyViewBean) {
            return TYPE_HEAD;
        } else if (items.get(position) instanceof TagBean) {
            return TYPE_ALL;
        }
        return TYPE_NORMAL;
    }

    public HashSet<Integer> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_ALL) {
            ALLViewHolder viewHolder = (ALLViewHolder) holder;
            // Shows the all string followed by totalCount in parentheses, such as (37); totalCount
            // changes only on an offset-0 update.
            viewHolder.allTv.setText(context.getString(R.string.all) + "(" + totalCount + ")");
            // The button label swaps between two string resources depending on editMode, and each
            // tap flips the mode through toggleEditMode.
            viewHolder.editText.setText(editMode ? context.getString(R.string.complete) : context.getString(R.string.verser_create));
            viewHolder.editText.setOnClickListener(v -> toggleEditMode(v));
        } else if (itemViewType == TYPE_HEAD) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // A null or empty pertain list hides both the grid and the expand toggle.
            if (!EmptyUtils.isEmptyList(pertainList)) {
                // The expand toggle appears only when there are more than ten pertains, since ten
                // are shown while folded.
                if (pertainList.size() > 10) {
                    headViewHolder.pertainTv.setVisibility(View.VISIBLE);
                } else {
                    headViewHolder.pertainTv.setVisibility(View.GONE);
                }
                headViewHolder.pertainLlay.setVisibility(View.VISIBLE);
                // The grid is rebuilt from scratch on every bind, so removing the old rows first
                // keeps a rebind from doubling it.
                headViewHolder.pertainLlay.removeAllViews();
                headViewHolder.pertainLlay.setOrientation(LinearLayout.VERTICAL);
                // five items per row
                int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 72f)) / 5;
                // Cells are square, each a fifth of the window width minus 72dp; at 1080px wide
                // and density 3 that is (1080 - 216) / 5 = 172px.
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(width, width);
                cellParams.gravity = Gravity.CENTER;
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.gravity = Gravity.CENTER;
                // With more than ten pertains, folded shows ten and unfolded shows all; with ten
                // or fewer, all are shown. For example, 13 pertains give two rows of five when
                // folded and rows of 5, 5 and 3 when unfolded.
                int maxCount = 10;
                if (pertainList.size() > 10) {
                    if (unfolded) {
                        maxCount = pertainList.size();
                    }
                } else {
                    maxCount = pertainList.size();
                }
                LinearLayout llay = null;
                for (int i = 0; i < pertainList.size(); i++) {
                    if (i >= maxCount) {
                        break;
                    }
                    // Each view gets its own copy of the params, so setting margins here does not
                    // alter views already added with the previous object.
                    itemParams = new LinearLayout.LayoutParams(itemParams);
                    // Every fifth index starts a new horizontal row inside the vertical container;
                    // the first item of a row gets no margin and the rest get a 10dp right margin.
                    if (i % 5 == 0) {
                        llay = CardViewUtils.createVerticalLayout(context);
                        llay.setOrientation(LinearLayout.HORIZONTAL);
                        headViewHolder.pertainLlay.addView(llay);
                        itemParams.setMargins(0, 0, 0, 0);
                    } else {
                        itemParams.setMargins(0, 0, ScreenUtils.dp2px(context, 10), 0);
                    }
                    PertainBean pertainBean = pertainList.get(i);
                    // A null entry is skipped only after the row logic has run, so it still uses
                    // up a grid slot.
                    if (pertainBean == null) {
                        continue;
                    }
                    View pertainView = LayoutInflater.from(context).inflate(R.layout.layout_pertain_select, null);
                    ImageView iv = pertainView.findViewById(R.id.iv);
                    ImageView selectIv = pertainView.findViewById(R.id.selectIv);
                    TextView nameTv = pertainView.findViewById(R.id.nameTv);
                    RelativeLayout pertainRlay = pertainView.findViewById(R.id.pertainRlay);
                    LinearLayout pertainLlay = pertainView.findViewById(R.id.pertainLlay);
                    // useGrayText chooses between the two colour resources for the name text.
                    nameTv.setTextColor(context.getResources().getColor(useGrayText ? R.color.color_b5b5b5 : R.color.color_444444));
                    nameTv.setText(pertainBean.getName());
                    if (selectedPertainId == pertainBean.getId()) {
                        selectIv.setVisibility(View.VISIBLE);
                    } else {
                        selectIv.setVisibility(View.GONE);
                    }
                    GlideUtils.loadCircleAvatarDefault(requestManager, iv, pertainBean.getThumbnail());
                    // The lambda captures this icon's own selectIv, so a tap can toggle that mark
                    // without rebuilding the grid.
                    pertainRlay.setOnClickListener(view -> onPertainClick(pertainBean, selectIv, view));
                    pertainLlay.setLayoutParams(itemParams);
                    pertainRlay.setLayoutParams(cellParams);
                    llay.addView(pertainView);
                }
                // The toggle text shows the collapse string while unfolded and the expand string
                // while folded; tapping it flips unfolded and rebinds the header.
                headViewHolder.pertainTv.setText(unfolded ? context.getString(R.string.click_pick_up) : context.getString(R.string.unfold_all));
                headViewHolder.pertainTv.setOnClickListener(view -> togglePertainExpanded(position, view));
            } else {
                headViewHolder.pertainLlay.setVisibility(View.GONE);
                headViewHolder.pertainTv.setVisibility(View.GONE);
            }
        } else {
            NormalViewHolder viewHolder = (NormalViewHolder) holder;
            // Any entry that is not one of the two markers must be a NewDeckBean, or this cast
            // fails.
            NewDeckBean bean = (NewDeckBean) items.get(position);
            viewHolder.nameTv.setText(bean.getName());
            viewHolder.hundredUserNameTv.setText(bean != null ? bean.getAuthor() : "");
            // updated is treated as seconds and scaled to milliseconds in long arithmetic before
            // formatting.
            viewHolder.hundredTimeTv.setText(bean != null ? DateUtils.formatDotDate(bean.getUpdated() * 1000L) : "");
            viewHolder.bgIv.setImageResource(R.drawable.hundred_deck_bg);
            // pertainIcon holds comma-separated image addresses; each one becomes a 60dp square
            // icon with a 10dp gap after every icon except the last. Old icons are removed first
            // because holders are reused.
            if (!EmptyUtils.isEmptyString(bean.getPertainIcon())) {
                viewHolder.hundredIvLlay.removeAllViews();
                String[] split = bean.getPertainIcon().split(",");
                if (!EmptyUtils.isEmptyArray(split)) {
                    viewHolder.hundredIvLlay.setVisibility(View.VISIBLE);
                    int w = ScreenUtils.dp2px(context, (float) 60);
                    for (int i = 0; i < split.length; i++) {
                        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(w, w);
                        if (i < split.length - 1) {
                            iconParams.setMargins(0, 0, ScreenUtils.dp2px(context, 10), 0);
                        }
                        ImageView imageView = new ImageView(context);
                        GlideUtils.loadWithLogging(requestManager, imageView, split[i]);
                        imageView.setLayoutParams(iconParams);
                        viewHolder.hundredIvLlay.addView(imageView);
                    }

                } else {
                    viewHolder.hundredIvLlay.setVisibility(View.GONE);
                }
            } else {
                viewHolder.hundredIvLlay.setVisibility(View.GONE);
            }
            // Marks show only in edit mode, and the image is restored from selectedIds because
            // this holder may previously have shown a different deck.
            viewHolder.selectMarkIv.setVisibility(editMode ? View.VISIBLE : View.GONE);
            if (selectedIds.contains(bean.getId())) {
                viewHolder.selectMarkIv.setImageResource(R.drawable.pictures_selected);
            } else {
                viewHolder.selectMarkIv.setImageResource(R.drawable.picture_unselected);
            }
            // Listeners are set on every bind so they refer to the deck shown now, not one the
            // holder showed earlier.
            viewHolder.selectMarkIv.setOnClickListener(view -> toggleDeckSelection(bean, viewHolder, view));
            viewHolder.itemView.setOnClickListener(view -> onDeckClick(bean, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type picks the layout: the header layout, the all-row layout, or the deck card
        // layout for every other type.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_decks_head, null);
            holder = new HeadViewHolder(view);
        } else if (viewType == TYPE_ALL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hundred_all, null);
            holder = new ALLViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gwent_list, null);
            holder = new NormalViewHolder(view);
        }
        return holder;
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.pertainTv)
        public TextView pertainTv;
        @Bind(R.id.pertainLlay)
        public LinearLayout pertainLlay;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ALLViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.allTv)
        public TextView allTv;
        @Bind(R.id.editText)
        public TextView editText;

        public ALLViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.select_mark_iv)
        public ImageView selectMarkIv;
        @Bind(R.id.bgIv)
        public ImageView bgIv;
        @Bind(R.id.parentRlay)
        public RelativeLayout parentRlay;
        @Bind(R.id.userRlay)
        public RelativeLayout userRlay;
        @Bind(R.id.contentLlay)
        public LinearLayout contentLlay;
        @Bind(R.id.deck_item_rl)
        public RelativeLayout deckRl;
        @Bind(R.id.hundredUserIv)
        public ImageView hundredUserIv;
        @Bind(R.id.hundredRlay)
        public RelativeLayout hundredRlay;
        @Bind(R.id.nameTv)
        public TextView nameTv;
        @Bind(R.id.hundredUserBgIv)
        public ImageView hundredUserBgIv;
        @Bind(R.id.hundredUserNameTv)
        public TextView hundredUserNameTv;
        @Bind(R.id.hundredTimeTv)
        public TextView hundredTimeTv;
        @Bind(R.id.hundredIvLlay)
        public LinearLayout hundredIvLlay;

        /**
         * Hides the card's other sections so only the hundred block shows, then sizes the card to
         * the window width minus 24dp at a 702:199 ratio, with a minimum height of 134dp. At
         * 1080px wide and density 3 the width is 1008, the ratio height is 285 and the minimum is
         * 402, so 402 is used.
         */
        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            contentLlay.setVisibility(View.GONE);
            userRlay.setVisibility(View.GONE);
            hundredRlay.setVisibility(View.VISIBLE);
            hundredUserIv.setVisibility(View.GONE);
            hundredUserBgIv.setVisibility(View.GONE);
            int margin = ScreenUtils.dp2px(itemView.getContext(), 24);
            int width = ScreenUtils.getWindowWidth(itemView.getContext()) - margin;
            int height = width * 199 / 702;
            int minHeight = ScreenUtils.dp2px(itemView.getContext(), 134);
            height = Math.max(height, minHeight);
            RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(width, height);
            parentRlay.setLayoutParams(parentParams);
            // A 5dp bottom padding keeps the card content off the card's lower edge.
            parentRlay.setPadding(0, 0, 0, ScreenUtils.dp2px(itemView.getContext(), 5));
        }
    }

    /**
     * onEditModeChanged follows every tap on the edit button; onPertainSelected receives the newly
     * selected id, or -1 when the selection has been cleared.
     */
    public interface MyDecksCallback {
        void onEditModeChanged(boolean editMode);

        void onPertainSelected(int pertainId);
    }
}
