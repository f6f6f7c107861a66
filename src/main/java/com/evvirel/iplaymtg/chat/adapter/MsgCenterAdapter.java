/*
 * Lists message-center entries from a list of ChatBean, one row per entry, with the title from the
 * friend name and an unread badge from the new-message count. Each row's icon and divider depend
 * only on its position, not on the bean, so the icon follows the order in which entries were
 * added. A tap reports just the position to the ItemClickListener.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatBean;
import com.evvirel.iplaymtg.view.CircleImageView;

import java.util.ArrayList;

public class MsgCenterAdapter extends RecyclerView.Adapter<MsgCenterAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Must be set, through setListener or directly, before any row is tapped, since the click
     * handler calls it without a null check.
     */
    public ItemClickListener listener;
    private boolean isNight;

    private ArrayList<ChatBean> chatList = new ArrayList<>();

    public MsgCenterAdapter(Context context, boolean isNight) {
        this.context = context;
        this.isNight = isNight;
    }

    @Override
    public int getItemCount() {
        return chatList == null ? 0 : chatList.size();
    }

    /**
     * Returns the backing list itself; a caller that changes it must call a notify method for the
     * rows to update.
     */
    public ArrayList<ChatBean> getChatList() {
        return chatList;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final ChatBean item = chatList.get(position);
        holder.itemTitle.setText(item.getFriend_name());
        holder.itemBadge.setText(String.valueOf(item.getNew_size()));
        // Both dividers are reset first because holders are recycled; only position 2 swaps to the
        // second divider, and positions past 4 set no icon here.
        holder.itemDv0.setVisibility(View.VISIBLE);
        holder.itemDv1.setVisibility(View.GONE);
        if (position == 0) {
            holder.itemLogo.setImageResource(R.drawable.nav_art_comment);
        } else if (position == 1) {
            holder.itemLogo.setImageResource(R.drawable.nav_bbs_comment);
        } else if (position == 2) {
            holder.itemDv0.setVisibility(View.GONE);
            holder.itemDv1.setVisibility(View.VISIBLE);
            holder.itemLogo.setImageResource(R.drawable.nav_message_logo);
        } else if (position == 3) {
            holder.itemLogo.setImageResource(R.drawable.nav_user_notify);
        } else if (position == 4) {
            holder.itemLogo.setImageResource(R.drawable.nav_sys_toast);
        }

        holder.itemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        // A zero or negative count is written back as 0 on the bean and the badge becomes
        // INVISIBLE, which keeps its layout space; the badge text set above still holds the
        // unclamped number, e.g. -1.
        if (item.getNew_size() <= 0) {
            item.setNew_size(0);
            holder.itemBadge.setVisibility(View.INVISIBLE);
        } else {
            holder.itemBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_msg_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    public void addChats(ArrayList<ChatBean> beans) {
        chatList.addAll(beans);
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_logo)
        public CircleImageView itemLogo;
        @Bind(R.id.item_title)
        public TextView itemTitle;
        @Bind(R.id.item_badge)
        public TextView itemBadge;
        @Bind(R.id.item_dv0)
        public View itemDv0;
        @Bind(R.id.item_dv1)
        public View itemDv1;
        @Bind(R.id.item_rl)
        public RelativeLayout itemRl;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // isNight is fixed at construction, so the night colors are applied once when the
            // holder is created rather than on every bind.
            if (isNight) {
                itemDv0.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                itemDv1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                itemTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
