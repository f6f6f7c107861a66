/*
 * Shows tag rows in a RecyclerView from one flat list whose element 0 is a header bean. The code
 * treats positions 1 through that header's getSize() as the followed block and the rest as other
 * tags. Rows with a class name and no tag render as TopVH titles, and all others as NormalVH
 * cards. An ItemTouchHelper attached in the constructor sends drags to onMove; when its clear
 * listener fires, the list is redrawn and the followed block is reported to OnTagActionListener.
 * Follow changes come back through updateFollow or updateFollowState, which insert or remove block
 * rows and call add() or minus() on the header.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.view.draghelper.SimpleItemTouchHelperCallback;
import com.evvirel.iplaymtg.news.bean.RsTagListBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;

import app.ui.drag.ItemMoveListener;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagRightAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    /**
     * TYPE_TOP uses TopVH. Both normal types use NormalVH and differ only in whether the position
     * is below headerCount.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL_ABOVE = 1;
    private static final int TYPE_NORMAL_BELOW = 4;
    private int movedPosition;
    /**
     * Element 0 must exist and be the header bean, since updateFollowedTags, updateFollow and
     * updateFollowState all read tags.get(0).
     */
    private List<RsTagListBean> tags = new ArrayList<>();
    private RecyclerView recyclerView;
    private Context context;
    private SharedPreferences preferences;
    private boolean isNight;
    private RequestManager requestManager;
    public ItemTouchHelper itemTouchHelper;
    private SimpleItemTouchHelperCallback touchCallback;
    private OnTagActionListener listener;
    /**
     * Positions below this count get TYPE_NORMAL_ABOVE, and binding one of them turns long-press
     * dragging on.
     */
    private int headerCount;
    private boolean isSorting;



    /**
     * The RecyclerView must be non-null, because initTouchHelper attaches to it at once. Night
     * mode starts from the isNight preference, which is false when unset.
     */
    public TagRightAdapter(Context context, RequestManager requestManager, RecyclerView recyclerView, OnTagActionListener onTagActionListener) {
        this.context = context;
        this.listener = onTagActionListener;
        this.recyclerView = recyclerView;
        this.requestManager = requestManager;
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        initTouchHelper();
    }

    /** 拖拽完成后刷新 */
    private void refreshAfterLayout(int pos) {
        try {
            if (recyclerView.isComputingLayout()) return;
            notifyDataSetChanged();
            recyclerView.post(() -> updateFollowedTags());
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void initTouchHelper() {
        touchCallback = new SimpleItemTouchHelperCallback(this);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // This clear listener is the only caller of refreshAfterLayout, so the followed-block
        // report after a drag depends on it.
        touchCallback.setItemClearListener(pos -> { refreshAfterLayout(pos); });
    }

    private List<RsTagListBean> subTags = new ArrayList<>();
    /**
     * Reports a subList view of positions 1 to getSize(); e.g. getSize() 3 gives indices 1, 2 and
     * 3. It throws if getSize() + 1 exceeds tags.size().
     */
    private void updateFollowedTags() {
        subTags = tags.subList(1, tags.get(0).getSize() + 1);
        if (listener != null) listener.onTagsChanged(subTags);
    }

    private void onAttentionClick(RsTagListBean bean, int position, Object o) throws Throwable {
        // Rows whose tag is null or has id -1 never reach the listener. The row's current
        // isFollow() value is passed unchanged.
        if (listener != null && bean.getTag() != null && bean.getTag().getId() != -1) {
            listener.onFollowClick(bean.getTag().getId(), bean.isFollow(), position);
        }
    }
    private void onChannelClick(RsTagListBean bean, int position, Object o) throws Throwable {
        if (listener != null && bean.getTag() != null && bean.getTag().getId() != -1) {
            listener.onTagClick(bean.getTag(), position);
        }
    }

    /**
     * Acts only when position indexes an existing row, and returns when that row or its tag is
     * null.
     */
    public void updateFollow(boolean isFollowed, int position) {
        if (tags.size() > 0 && tags.size() > position) {
            RsTagListBean stickyBean = tags.get(position);
            if (stickyBean == null || stickyBean.getTag() == null) return;
            int tagId = stickyBean.getTag().getId();
            RsTagListBean header = tags.get(0);
            // header.add() runs before the insert, so the bean lands at the index getSize()
            // returns after add(). Then every row from 1 on with the same id is flagged as
            // followed.
            if (isFollowed) {
                header.add(); tags.add(tags.get(0).getSize(), stickyBean);
                for (int i = 1; i < tags.size(); i++)
                    if (tags.get(i) != null && tags.get(i).getTag() != null)
                        if (tags.get(i).getTag().getId() == tagId) tags.get(i).setFollow(true);
            } else {
                // A match inside the block (i up to getSize()) is only recorded, with the last one
                // found winning, and is removed after the loop so indices don't shift mid-scan.
                // Matches below the block just have their flag cleared.
                int pos = -1;
                for (int i = 1; i < tags.size(); i++) {
                    if (tags.get(i) != null && tags.get(i).getTag() != null) {
                        if (tags.get(i).getTag().getId() == tagId) {
                            if (i <= header.getSize()) pos = i;
                            else tags.get(i).setFollow(false);
                        }
                    }
                }
                if (pos > -1) { tags.remove(pos); header.minus(); }
            }
            notifyDataSetChanged();
        }
    }


    public void setTags(List<RsTagListBean> tags, int headerCount) {
        // Keeps the caller's list object itself, so inserts, removals and moves made here change
        // that same list.
        this.tags = tags;
        this.headerCount = headerCount;
        notifyDataSetChanged();
    }

    public void setSorting(boolean sorting) { this.isSorting=sorting; }


    public void setNightMode(boolean isNight) {
        this.isNight = isNight;
        notifyDataSetChanged();
    }

    @Override
    public void onSwiped(int position) {
        if (position < 0) return;
        try {
            if (tags != null && position < tags.size())
                tags.remove(position);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Both fields change only inside onMove. followCount is the drag boundary of the followed
     * zone, and placeholder holds the last empty bean appended.
     */
    private int followCount; private RsTagListBean placeholder;

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // Every path returns true, including refused moves. Position 0 can be neither source nor
        // target, and moves starting in the followed zone are refused while dragCount is at most
        // 3.
        try {
            if (tags == null) return true;
            if (fromPosition < 1 || fromPosition >= tags.size() || toPosition < 1 || toPosition >= tags.size()) return true;
            if (fromPosition < followCount && dragCount <= 3) return true;
            movedPosition = fromPosition; notifyItemMoved(fromPosition, toPosition);
            if (fromPosition < followCount) {
                // Leaving the followed zone: the row is inserted at toPosition, then a scan from 0
                // removes the first equal element. E.g. 2 to 5 inserts at 5 and removes index 2,
                // so the row ends at 4.
                if (toPosition >= followCount) {
                    // 从关注区拖出到未关注区
                    RsTagListBean moved = tags.get(fromPosition);
                    tags.add(toPosition, moved);
                    for (int i = 0; i < tags.size(); i++) {
                        if (tags.get(i) != null && tags.get(i).equals(moved)) {
                            tags.remove(i);
                            break;
                        }
                    }
                    followCount--;
                } else { Collections.swap(tags, fromPosition, toPosition); }
            } else {
                // Entering the followed zone: a reverse scan down to 1 removes the last equal
                // element. E.g. 6 to 2 inserts at 2, the original shifts to 7 and is removed
                // there.
                if (toPosition <= followCount) {
                    // 到达关注区
                    RsTagListBean moved = tags.get(fromPosition);
                    tags.add(toPosition, moved);
                    for (int i = tags.size() - 1; i > 0; i--) {
                        if (tags.get(i) != null && tags.get(i).equals(moved)) {
                            tags.remove(i);
                            break;
                        }
                    }
                    followCount++;
                    // E.g. followCount 3 and a drag from 4 to 3 make followCount 4, which equals
                    // movedPosition 4, so an empty bean is appended.
                    if (movedPosition == followCount) { placeholder = new RsTagListBean(); tags.add(placeholder); }
                } else { Collections.swap(tags, fromPosition, toPosition); }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return true;
    }

    @Override
    public int getItemCount() { return tags.size(); }

    @Override
    public int getItemViewType(int i) {
        // Only a bean with a non-empty class name and a null tag becomes a title row. A null tag
        // with no class name still gets a normal card.
        if (!TextUtils.isEmpty(tags.get(i).getClazz()) && tags.get(i).getTag() == null) return TYPE_TOP;
        else if (i < headerCount) return TYPE_NORMAL_ABOVE;
        else return TYPE_NORMAL_BELOW;
    }

    /** 更新关注状态 */
    public void updateFollowState(boolean isFollowed, int tagId) {
        // Works by tag id rather than position, and returns at once when EmptyUtils.isEmptyList
        // reports the list empty.
        if (EmptyUtils.isEmptyList(tags)) return;
        RsTagListBean header = tags.get(0);
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i) != null && tags.get(i).getTag()!=null) {
                if (tags.get(i).getTag().getId() == tagId) {
                    RsTagListBean stickyBean = tags.get(i);
                    // Inserts the first matching bean at getSize() after add() and stops, so the
                    // loop never meets the inserted duplicate.
                    if (isFollowed) {
                        header.add();
                        tags.add(tags.get(0).getSize(), stickyBean);
                        stickyBean.setFollow(true);
                        break;
                    } else {
                        int pos;
                        if (i <= header.getSize()) pos = i;
                        else { stickyBean.setFollow(false); pos = -1; }
                        // Each removal steps i back, so the row that shifts into slot i is checked
                        // too. getSize() is read again after minus().
                        if (pos > -1) { tags.remove(pos); header.minus(); i--; }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    private int dragCount;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RsTagListBean tag = tags.get(position);
        if (tag == null) { return; }
        if (getItemViewType(position) == TYPE_NORMAL_ABOVE || getItemViewType(position) == TYPE_NORMAL_BELOW) {
            // The drag flag lives on the one shared callback, so it keeps the value from whichever
            // row was bound last.
            NormalVH tagHolder = (NormalVH) holder; touchCallback.setLongPressDragEnabled(position < headerCount);

            if (tag.getTag() == null) tagHolder.channelIv.setVisibility(View.GONE);
            else {
                tagHolder.channelIv.setVisibility(View.VISIBLE);
                if (!EmptyUtils.isNull(tag.getTag()))
                    GlideUtils.loadIcon(requestManager, tagHolder.channelIv, tag.getTag().getIcon(), isNight);
                else tagHolder.channelIv.setVisibility(View.INVISIBLE);
            }

            if (tag.getTag() != null) {
                tagHolder.titleTv.setVisibility(View.VISIBLE); tagHolder.descriptionTv.setVisibility(View.VISIBLE);
                tagHolder.titleTv.setText(!EmptyUtils.isEmptyString(tag.getTag().getTitle()) ? tag.getTag().getTitle() : "");
                tagHolder.descriptionTv.setText(!EmptyUtils.isEmptyString(tag.getTag().getDescription()) ? tag.getTag().getDescription() : "");
            } else { tagHolder.titleTv.setVisibility(View.GONE); tagHolder.descriptionTv.setVisibility(View.GONE); }

            // 仅类型为 0 的标签显示关注按钮
            if (tag.getTag() != null) {
                // The follow text shows only for getTypee() 0, but the follow button is still
                // styled below for every card.
                if (tag.getTag().getTypee() == 0) tagHolder.attentionTv.setVisibility(View.VISIBLE);
                else tagHolder.attentionTv.setVisibility(View.GONE);
            } else { tagHolder.attentionTv.setVisibility(View.GONE); }

            // 关注按钮
            FeedViewHelper.setAttentionButton(context, tagHolder.attentionLlay, tagHolder.attentionTv, tagHolder.attentionIv, tag.isFollow(), isNight);
            // Position 1 is the first row after the header. Its follow view goes to the listener
            // unless sorting is on.
            if (position == 1 && !isSorting) {
                listener.onTopFollowBound(tag.isFollow(), tagHolder.attentionTv);
            }

            // Both handlers capture tag and position as they were at this bind.
            AppUtils.setOneSecondClickThrottle(tagHolder.attentionTv, o -> onAttentionClick(tag, position, o));
            AppUtils.setOneSecondClickThrottle(tagHolder.channelParent, o -> onChannelClick(tag, position, o));

            tagHolder.applyItemStyle(position);

        } else if (getItemViewType(position) == TYPE_TOP) {
            // Title rows show the bean's class name, always hide the home link, and pick night or
            // day text colors on each bind.
            TopVH topVH = (TopVH) holder; topVH.allTopicTv.setText(tag.getClazz()); topVH.homeTv.setVisibility(View.GONE);
            if (isNight) {
                topVH.homeTv.setTextColor(context.getResources().getColor(R.color.color_text_night_s));
                topVH.allTopicTv.setTextColor(context.getResources().getColor(R.color.color_text_night_s));
            } else {
                topVH.homeTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
                topVH.allTopicTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_TOP) {
            // Both layouts are inflated with a null parent, so the root element's layout_
            // attributes are not applied.
            holder = new TopVH(LayoutInflater.from(context).inflate(R.layout.item_channel_top, null));
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_channel_layout, null);
            holder = new NormalVH(view);
        }
        return holder;
    }


    /**
     * Inner rather than static, because applyItemStyle reads the adapter's tags, context and
     * isNight. The cached layout params object is changed on every restyle.
     */
    public class NormalVH extends RecyclerView.ViewHolder {
        @Bind(R.id.channelIv) public ImageView channelIv;
        @Bind(R.id.channelTitleTv) public TextView titleTv;
        @Bind(R.id.descriptionTv) public TextView descriptionTv;
        @Bind(R.id.attentionTv) public TextView attentionTv;
        @Bind(R.id.attentionIv) public ImageView attentionIv;
        @Bind(R.id.channelParent) public RelativeLayout channelParent;
        @Bind(R.id.attentionLlay) public LinearLayout attentionLlay;
        private RelativeLayout.LayoutParams layoutParams;
        public NormalVH(View view) {
            super(view); ButterKnife.bind(this, view);
            layoutParams = (RelativeLayout.LayoutParams) channelParent.getLayoutParams();
        }
        public void applyItemStyle(int pos) {
            // E.g. with 10 rows, only position 9 gets a 100dp bottom margin; the others get 6dp,
            // converted to pixels.
            layoutParams.bottomMargin = ScreenUtils.dp2px(context, pos == tags.size() - 1 ? 100.0F : 6.0F);
            channelParent.setLayoutParams(layoutParams);
            if (isNight) {
                titleTv.setTextColor(context.getResources().getColor(R.color.color_text_night_s));
                channelParent.setBackgroundResource(R.drawable.solid_222222_5);
            } else {
                channelParent.setBackgroundResource(R.drawable.solid_ffffff_5);
                titleTv.setTextColor(context.getResources().getColor(R.color.color_000000));
            }
        }
    }

    public static class TopVH extends RecyclerView.ViewHolder {
        @Bind(R.id.channelAllTopicTv) public TextView allTopicTv;
        @Bind(R.id.channelToHomeTv) public TextView homeTv;
        public TopVH(View view) { super(view); ButterKnife.bind(this, view); }
    }

    public static class CenterVH extends RecyclerView.ViewHolder {
        @Bind(R.id.channelAllTopicTv) public TextView allTopicTv;
        @Bind(R.id.channelToHomeTv) public TextView homeTv;
        public CenterVH(View view) { super(view); ButterKnife.bind(this, view); }
    }




    /**
     * onTagsChanged receives the subList view built in updateFollowedTags, which is backed by the
     * adapter's list.
     */
    public interface OnTagActionListener {
        void onTagClick(SeedBean tag, int position);
        void onFollowClick(int id, boolean followed, int position);
        /** 已关注标签列表变化时回调 */
        void onTagsChanged(List<RsTagListBean> selectedTags);

        void onTopFollowBound(boolean isFollow, View view);
    }






}
