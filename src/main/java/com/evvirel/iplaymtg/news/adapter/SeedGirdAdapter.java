/*
 * Lays out seeds as a RecyclerView of title rows and icon tiles that can be subscribed,
 * unsubscribed and reordered. setSeeds takes the list and inserts a shared recommend entry at
 * index 1. getItemViewType then classifies each entry, and onBindViewHolder fills a
 * TitleViewHolder or an RViewHolder. An entry with id -1024 divides subscribed seeds (before it)
 * from unsubscribed ones (after it), and each tile's add/remove button moves its seed across that
 * marker. Dragging goes through an ItemTouchHelper whose long-press drag is on only while the
 * title at position 0 is toggled to expanded; onMove reorders the list, and the item-clear
 * callback posts a full refresh.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.view.draghelper.SimpleItemTouchHelperCallback;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.SeedSimpleBean;

import app.ui.drag.ItemMoveListener;
import app.util3.AnalyticsTracker;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SeedGirdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
    /**
     * The list given to setSeeds, kept by reference and changed in place by setSeeds, onMove,
     * onSwiped and the add/remove button.
     */
    private ArrayList<SeedSimpleBean> seeds;
    /**
     * Mirrors the expand toggle; it sets the title arrow icon and whether long-press drag is
     * enabled.
     */
    private boolean expanded = false;
    private Context context;
    private boolean night;
    private int screenWidth;
    private RelativeLayout.LayoutParams iconParams;
    private RelativeLayout.LayoutParams smallParams;
    /**
     * A single shared entry inserted by setSeeds; getItemViewType and onBindViewHolder recognise
     * it by reference, not by its fields.
     */
    private SeedSimpleBean recommendBean;
    private OnSeedSelectListener listener;
    /**
     * Set to the source index of the latest accepted move in onMove.
     */
    private int dragFrom;
    private SeedSimpleBean spareBean;
    private int scrollPosition;
    private SimpleItemTouchHelperCallback touchCallback;
    private ItemTouchHelper itemTouchHelper;

    /**
     * View type IDs returned by getItemViewType; they only need to differ from one another.
     */
    public final static int TYPE_NORMAL = 0x16;
    public final static int TYPE_TITLE = 0x2c;
    public final static int TYPE_SUBSCRIBED = 0x21;

    /**
     * Receives the bind-time position when a tile's body is tapped.
     */
    public interface OnSeedSelectListener {
        void onSeedSelected(int position);
    }

    public interface SeedActionListener {
        void onToggle(boolean expand, View targetView);
        void onStateChanged(int position, boolean subscribed, int newState);
        void onOrderChanged(List from, List to);

        void onSeedClick(SeedBean bean, int position);
    }

    /**
     * Needs the RecyclerView so the touch helper can be attached during construction; drag starts
     * disabled because expanded is false.
     */
    public SeedGirdAdapter(Context context, RecyclerView recyclerView, boolean night) {
        this.context = context;
        this.night = night;
        screenWidth = ScreenUtils.getWindowWidth(context);
        // Icon width is 8/75 of the window width and the small width is 4/25, using integer
        // division: a 1080-pixel window gives 115 and 172.
        iconParams = new RelativeLayout.LayoutParams(8 * screenWidth / 75, ViewGroup.LayoutParams.WRAP_CONTENT);
        smallParams = new RelativeLayout.LayoutParams(4 * screenWidth / 25, ViewGroup.LayoutParams.WRAP_CONTENT);
        setupTouchHelper(recyclerView);
        recommendBean = new SeedSimpleBean();
        recommendBean.setTitle(context.getResources().getString(R.string.recommend_s));
    }

    /**
     * Attaches the drag handler, refreshes the list through the item-clear callback, and sets
     * long-press drag to match expanded, which is false at this point.
     */
    private void setupTouchHelper(RecyclerView recyclerView) {
        touchCallback = new SimpleItemTouchHelperCallback(this);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        touchCallback.setItemClearListener(i -> scheduleRefresh(recyclerView, i));
        touchCallback.setLongPressDragEnabled(expanded);
    }

    /**
     * Posting defers notifyDataSetChanged to a later main-thread pass instead of running it inside
     * the touch helper's callback; i is only logged.
     */
    private void scheduleRefresh(RecyclerView recyclerView, int i) {
        try {
            Log.e("setOnFinishMove", "iii" + i);
            recyclerView.post(this::refresh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Flips expanded, swaps the arrow icon and turns long-press drag on only while expanded; no
     * other rows are rebound here.
     */
    private void onToggleExpand(TitleViewHolder holder, View v) {
        if (expanded) {
            expanded = false;
            holder.right_iv.setImageResource(night ? R.mipmap.close_night_icon : R.mipmap.close_icon);
        } else {
            expanded = true;
            holder.right_iv.setImageResource(night ? R.mipmap.open_night_icon : R.mipmap.open_icon);
        }
        touchCallback.setLongPressDragEnabled(expanded);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text1)
        public TextView text1;
        @Bind(R.id.text2)
        public TextView text2;
        @Bind(R.id.text3)
        public TextView text3;
        @Bind(R.id.right_iv)
        public ImageView right_iv;
        @Bind(R.id.dv0)
        public View dv0;

        public TitleViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            text2.setVisibility(View.GONE);
            right_iv.setImageResource(R.mipmap.close_icon);
            if (night) {
                right_iv.setImageResource(R.mipmap.close_night_icon);
                text1.setTextColor(ContextCompat.getColor(context, R.color.color_text_night_s));
                text2.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                text3.setTextColor(ContextCompat.getColor(context, R.color.color_979797));
            }
        }
    }

    public class RViewHolder extends RecyclerView.ViewHolder {
        public ImageView seedIcon;
        public TextView seedTitle;
        public TextView seedInfo;
        public RelativeLayout itemLayout;
        public ImageView selectState;

        public RViewHolder(View v) {
            super(v);

            seedIcon = v.findViewById(R.id.seed_icon_iv);
            seedTitle = v.findViewById(R.id.seed_title_tv);
            seedInfo = v.findViewById(R.id.seed_info_tv);
            itemLayout = v.findViewById(R.id.item_rl);
            // The icon's own layout params replace the adapter's iconParams field and are made
            // square at 8/75 of the window width.
            iconParams = (RelativeLayout.LayoutParams) seedIcon.getLayoutParams();
            iconParams.height = iconParams.width = 8 * screenWidth / 75;
            seedIcon.setLayoutParams(iconParams);
            selectState = v.findViewById(R.id.select_state_iv);

            // seedInfo is hidden on every tile, and onBindViewHolder never shows it.
            seedInfo.setVisibility(View.GONE);
            if (night) {
                itemLayout.setBackgroundResource(R.drawable.solid_222222_5);
                seedTitle.setTextColor(ContextCompat.getColor(context, R.color.color_text_night_s));
            } else {
                itemLayout.setBackgroundResource(R.drawable.solid_ffffff_5);
            }
        }
    }

    /**
     * Inserts recommendBean at index 1 of the caller's own list. The list must already hold at
     * least one entry, or add throws IndexOutOfBoundsException, and passing the same list again
     * inserts a second copy.
     */
    public void setSeeds(ArrayList<SeedSimpleBean> seeds) {
        this.seeds = seeds;
        seeds.add(1, recommendBean);
        notifyDataSetChanged();
    }

    public void setOnSeedSelectListener(OnSeedSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the entry only when the index is within the list; exceptions are printed rather than
     * thrown.
     */
    @Override
    public void onSwiped(int position) {
        try {
            if (position >= 0 && seeds != null && position < this.seeds.size()) {
                seeds.remove(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        try {
            if (seeds == null) return true;
            // Indexes 0 and 1 can be neither the source nor the target of a move. true is returned
            // even when the move is ignored.
            if (fromPosition >= 2 && fromPosition < seeds.size() && toPosition >= 2 && toPosition < seeds.size()) {
                // Removing and then re-adding shifts the entries between the two indexes by one: a
                // move from 4 to 2 turns [a,b,c,d,e] into [a,b,e,c,d].
                dragFrom = fromPosition;
                SeedSimpleBean bean = seeds.remove(fromPosition);
                seeds.add(toPosition, bean);
                notifyItemMoved(fromPosition, toPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return (seeds != null) ? seeds.size() : 0;
    }

    /**
     * Order matters. The recommend entry is tested first, by reference. Next, any entry whose
     * types is not -1 is a title. The rest split by show: types -1 with show 1 gives
     * TYPE_SUBSCRIBED, and show 0 gives TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        if (seeds.get(position) == recommendBean) {//是推荐
            return TYPE_NORMAL;
        }

        if (seeds.get(position).getTypes() != -1) {
            return TYPE_TITLE;
        }

        if (seeds.get(position).getShow() == 1) {
            return TYPE_SUBSCRIBED;
        } else {
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) { //设置头布局;
            // Inflating with a null root skips the XML root's layout params, so the layout manager
            // supplies them when the view is added.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_title_item, null);
            return new TitleViewHolder(v);
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_seeds_item, null);
        return new RViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Subscribed and normal entries share RViewHolder; only titles use TitleViewHolder.
        if (getItemViewType(position) == TYPE_SUBSCRIBED || getItemViewType(position) == TYPE_NORMAL) {
            RViewHolder rh = (RViewHolder) holder;
            // The recommend tile gets a fixed icon and no add/remove button.
            if (seeds.get(position) == recommendBean) {//是推荐
                rh.seedIcon.setImageResource(R.mipmap.seed_recommend_icon);
                rh.selectState.setVisibility(View.GONE);
            } else {
                GlideUtils.loadWithState(rh.seedIcon, seeds.get(position).getIcon(), true, night);
                rh.selectState.setVisibility(View.VISIBLE);
            }

            rh.seedTitle.setText(seeds.get(position).getTitle());
            // show 1 gets the remove icon; any other value gets the add icon.
            if (seeds.get(position).getShow() == 1) {
                rh.selectState.setImageResource(night ? R.mipmap.seed_remove_icon_night : R.mipmap.seed_remove_icon);
            } else {
                rh.selectState.setImageResource(night ? R.mipmap.seed_add_icon_night : R.mipmap.seed_add_icon);
            }
            rh.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSeedSelected(position);
                    }
                }
            });
            rh.selectState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends hide_tag for a seed with show 1 and add_tag otherwise, with the
                    // entry's id as tag_id.
                    AnalyticsTracker.getInstance().trackEventWithProps(context, seeds.get(position).getShow() == 1 ? "hide_tag" : "add_tag", new String[]{"tag_id"}, new Object[]{String.valueOf(seeds.get(position).getId())});
                    // Locate the marker item (id -1024) that separates subscribed from unsubscribed seeds
                    int sparePos = -1;
                    for (int i = 2; i < seeds.size(); i++) {
                        if (seeds.get(i).getId() == -1024) {
                            sparePos = i;
                            break;
                        }
                    }

                    // A marker at index 3 leaves only one entry between index 2 and the marker, so
                    // removing that last subscribed seed is refused with a toast.
                    if (seeds.get(position).getShow() == 1 && sparePos == 3) {
                        ToastUtils.showToastWithAppContext(context.getString(R.string.atlast_subscribe_one_seed));
                        return;
                    }

                    // The marker is searched for again because removing an entry before it moves
                    // the marker down by one.
                    SeedSimpleBean ssb = seeds.remove(position);
                    for (int i = 2; i < seeds.size(); i++) {
                        if (seeds.get(i).getId() == -1024) {
                            sparePos = i;
                            break;
                        }
                    }
                    ssb.setShow(ssb.getShow() == 1 ? 0 : 1);

                    // A newly subscribed seed goes just before the marker, and a newly
                    // unsubscribed one just after it. With [t,r,A,B,M,C], tapping C (show 0)
                    // inserts it at 4, giving [t,r,A,B,C,M]. Tapping A (show 1) removes it, which
                    // leaves M at 3, then re-adds A at 4, giving [t,r,B,M,A,C].
                    if (sparePos > 1) {
                        seeds.add(ssb.getShow() == 1 ? sparePos : sparePos + 1, ssb);
                    }

                    // A full rebind refreshes the bind-time positions captured by every click
                    // listener.
                    notifyDataSetChanged();
                }
            });
        } else {
            TitleViewHolder th = (TitleViewHolder) holder;
            th.text1.setText(seeds.get(position).getTitle());
            // Only the title at position 0 shows the extra texts and the expand button.
            if (position == 0) {
                th.text2.setVisibility(View.VISIBLE);
                th.text3.setVisibility(View.VISIBLE);
                th.right_iv.setVisibility(View.VISIBLE);
            } else {
                th.text2.setVisibility(View.GONE);
                th.text3.setVisibility(View.GONE);
                th.right_iv.setVisibility(View.GONE);
            }
            // The arrow follows expanded on every bind, so recycled title rows stay in step with
            // the toggle.
            if (expanded) {
                th.right_iv.setImageResource(night ? R.mipmap.open_night_icon : R.mipmap.open_icon);
            } else {
                th.right_iv.setImageResource(night ? R.mipmap.close_night_icon : R.mipmap.close_icon);
            }
            th.right_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToggleExpand(th, v);
                }
            });
        }
    }
}
