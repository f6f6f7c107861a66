/*
 * Feeds a RecyclerView a mixed list in which module headers and tool rows are told apart by their
 * runtime type. setItems stores the caller's list object itself, and later swipes and drags change
 * that same list before notifying the view, so the caller sees the new order. getItemViewType
 * picks the layout and onCreateViewHolder inflates the matching holder, which fixes its colours
 * from nightMode when it is built. onBindViewHolder fills the holder and wires clicks to the
 * PageListener given through setListener.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.ToolModuleBean;
import com.evvirel.iplaymtg.cardtools.bean.ToolsBean;

import app.ui.drag.ItemMoveListener;
import app.ladder.callback.PageListener;
import app.constants.AppConstants;
import app.database.LocalDataStore;
import app.util3.DateUtils;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.Collections;
import java.util.List;

public class SubModuleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
    /**
     * Raw list of ToolModuleBean headers and ToolsBean rows; it is null until setItems and then is
     * the caller's own list object.
     */
    private List items;
    private Context context;
    /**
     * One LayoutParams instance shared by every tool thumbnail, so a change to it reaches all of
     * them at their next layout.
     */
    public RelativeLayout.LayoutParams itemParams;
    private PageListener listener;
    public boolean nightMode;
    /**
     * View type ids; only their difference matters, since getItemViewType, onCreateViewHolder and
     * onBindViewHolder just compare against them.
     */
    private static final int TYPE_TOOL = 5;
    private static final int TYPE_MODULE = 4;


    /**
     * Makes thumbnails square at a seventh of the given width: a width of 1080 gives 154 by 154
     * pixels, with 15 dp on each side. The list starts null, so the adapter shows nothing until
     * setItems.
     */
    public SubModuleListAdapter(Context context, int width, boolean nightMode, LocalDataStore localData) {
        this.context = context;
        itemParams = new RelativeLayout.LayoutParams(width / 7, width / 7);
        itemParams.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 15),
                ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 15));
        this.nightMode = nightMode;
    }


    @Override
    public void onSwiped(int position) {
        // Ignores a null list and any position outside it; otherwise it removes the item from the
        // shared list before announcing the removal, so the count already matches when
        // RecyclerView asks.
        if (position < 0 || items == null || position >= items.size())
            return;
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // An invalid index or a null list leaves the data unchanged; the method returns true in
        // every case.
        if (items == null || fromPosition < 0 || fromPosition >= items.size() || toPosition < 0 || toPosition >= items.size())
            return true;
        // The list must support set, because Collections.swap writes both slots.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Both positions are also marked changed, so their rows re-bind with the swapped items.
        notifyItemChanged(fromPosition);
        notifyItemChanged(toPosition);
        return true;
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        try {

            // everything that is not a module header is shown as a tool row
            if (items.get(position) instanceof ToolModuleBean) {
                type = TYPE_MODULE;
            } else {
                type = TYPE_TOOL;
            }
        } catch (Exception e) {
            type = TYPE_TOOL;
            e.printStackTrace();
        }


        return type;
    }

    public void setItems(List items) {
        // Keeps the reference rather than a copy and redraws every row.
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public void setNightMode(boolean nightMode) {
        // Redraws all rows so the new flag reaches the image loads in onBindViewHolder.
        this.nightMode = nightMode;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The view type decides the cast, so a position must hold a ToolsBean when its type is
        // TYPE_TOOL and a ToolModuleBean otherwise.
        if (getItemViewType(position) == TYPE_TOOL) {

            MyViewHolder myHolder = (MyViewHolder) holder;
            ToolsBean bean = (ToolsBean) items.get(position);
            // Applies the shared itemParams on every bind, giving each thumbnail the size set in
            // the constructor.
            myHolder.thumb.setLayoutParams(itemParams);
            // With no image URL the drawable is cleared, so a recycled view does not keep the
            // previous row's picture.
            if (bean != null && bean.getImg3() != null)
                GlideUtils.loadAvatarNoAnim(myHolder.thumb, bean.getImg3(), 10, nightMode);
            else
                myHolder.thumb.setImageDrawable(null);


            myHolder.signNew.setVisibility(View.INVISIBLE);
            myHolder.title.setText(bean != null ? bean.getTitle() : "");
            myHolder.content.setText(bean.getDescription());

            // The creation value is multiplied by 1000 in long arithmetic, so an int of
            // 1,600,000,000 becomes 1,600,000,000,000 instead of overflowing.
            myHolder.time.setText(DateUtils.formatDotDateStrict(bean.getCreated() * 1000L));
            // A fresh listener replaces the old one on each bind; the PageListener must be set
            // before any row is clicked.
            myHolder.itemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the holder's current adapter position at click time.
                    int pos = myHolder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION)
                        listener.onPageSelected(pos);
                }
            });

        } else {
            RModuleHeadViewHolder headHolder = (RModuleHeadViewHolder) holder;
            ToolModuleBean moduleBean = (ToolModuleBean) items.get(position);
            headHolder.seedTitle.setText(moduleBean.getTitle());
            headHolder.seedsInfo.setText(moduleBean.getRemark());
            GlideUtils.loadGlideWithState(headHolder.seedsImg,
                    moduleBean.getIcon(), 5, true, nightMode);
            headHolder.seedSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every header's button calls onReset with no position or module information.
                    listener.onReset();
                }
            });

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOOL) {
            // Inflating without a parent drops the root's XML layout params, so full width and
            // wrapped height are set just below.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_lab_item, null);
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.seed_head_view, null);
            return new RModuleHeadViewHolder(v);
        }

    }


    /**
     * Tool row holder that finds its views by id and colours them once, from nightMode at
     * construction; it reads the outer adapter's context and nightMode.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb, signNew;
        public TextView title, content, time;
        public RelativeLayout itemRl;
        public View divider;
        public TextView go;

        public MyViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.lab_thumb);
            signNew = itemView.findViewById(R.id.sign_new);
            itemRl = itemView.findViewById(R.id.item_rl);
            title = (TextView) itemView.findViewById(R.id.lab_title);
            content = itemView.findViewById(R.id.lab_content);
            time = itemView.findViewById(R.id.lab_time);
            go = itemView.findViewById(R.id.go);
            // The go label is hidden once here, and the bind code never touches it.
            go.setVisibility(View.INVISIBLE);
            divider = itemView.findViewById(R.id.dv0);
            if (nightMode) {
                itemRl.setBackgroundColor(AppConstants.ColorDarkGray74);
                title.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
                time.setTextColor(AppConstants.ColorGray83);
                go.setTextColor(AppConstants.ColorGray83);
                content.setTextColor(context.getResources().getColor(R.color.second_title_color));
                divider.setBackgroundColor(AppConstants.ColorGray120);
            } else {
                itemRl.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                time.setTextColor(context.getResources().getColor(R.color.second_title_color));
                go.setTextColor(context.getResources().getColor(R.color.second_title_color));
                content.setTextColor(context.getResources().getColor(R.color.second_title_color));
                divider.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
            }
        }


    }

    /**
     * Header holder whose fields are filled by ButterKnife, then sized and coloured once from
     * nightMode.
     */
    public class RModuleHeadViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.seeds_img)
        public ImageView seedsImg;
        @Bind(R.id.seeds_name)
        public TextView seedTitle;
        @Bind(R.id.seeds_info)
        public TextView seedsInfo;
        @Bind(R.id.seeds_rl)
        public RelativeLayout seedsRl;
        @Bind(R.id.seeds_pos_change)
        public TextView seedSubscribe;

        public RModuleHeadViewHolder(View itemView) {
            super(itemView);
            // Must run first: the fields used below stay null until the binder fills them.
            ButterKnife.bind(this, itemView);
            // The icon is a square an eighth of the window width, centred vertically; a 1080 pixel
            // window gives 135 by 135 pixels with 15 dp margins.
            int totalWidth = ScreenUtils.getWindowWidth(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(totalWidth / 8, totalWidth / 8);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 15),
                    ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 15));
            seedsImg.setLayoutParams(params);

            if (nightMode) {
                seedsRl.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                seedTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
                seedsInfo.setTextColor(context.getResources().getColor(R.color.second_title_color));
                seedSubscribe.setTextColor(context.getResources().getColor(R.color.night_title_color));
                seedSubscribe.setBackgroundResource(R.drawable.bg_stoke_d8d8d8);
            } else {
                seedsRl.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
                seedSubscribe.setTextColor(context.getResources().getColor(R.color.primary_color));
                seedTitle.setTextColor(context.getResources().getColor(R.color.primary_color));
                seedsInfo.setTextColor(context.getResources().getColor(R.color.night_dividing_line_color));
                seedSubscribe.setBackgroundResource(R.drawable.full_blue_stoke_voil);
            }

        }
    }

}
