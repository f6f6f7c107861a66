/*
 * Shows a list of notification messages, each row with content text, a time label and a "click to
 * get" link that appears only for achievement messages. setNotifies supplies the list and
 * refreshes it. Tapping either the content or the link calls the OnItemClickListener with the row
 * position. Night styling is applied once per holder, when it is created.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.NotifyBean;

import app.util3.DateUtils;

import java.util.ArrayList;

/**
 * <pre>
 *     Description	: 消息列表适配器
 *
 * </pre>
 */
public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.MyListViewHolder> {

    /**
     * Must be set through setListener before any content or link is tapped, since the click
     * handlers call it without a check.
     */
    public OnItemClickListener listener;
    /**
     * Held by reference from setNotifies. It must be non-null before the RecyclerView queries
     * getItemCount, which calls size() on it directly.
     */
    private ArrayList<NotifyBean> notifies;//消息列表
    private Context context;

    private boolean nightMode;

    public NotifyAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    public static boolean isNightMode(NotifyAdapter adapter) {
        return adapter.nightMode;
    }

    public static Context getContext(NotifyAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        return notifies.size();
    }


    /**
     * 绑定view
     */
    @Override
    public void onBindViewHolder(MyListViewHolder holder, final int position) {
        NotifyBean notifyBean = notifies.get(position);
        holder.contentTv.setText(notifyBean.getContent());
        // The time label is formatted from the current clock at bind time, not from the
        // NotifyBean.
        holder.timeTv.setText(DateUtils.formatDotDateStrict(System.currentTimeMillis()));
        holder.clickTv.setText(context.getString(R.string.click_get) + ">");
        // getMsgType must be non-null here. Only "achievement_serv" messages show the link, and
        // visibility is set in both branches so recycled rows show the right state.
        if (notifyBean.getMsgType().equals("achievement_serv")) {
            holder.clickTv.setVisibility(View.VISIBLE);
        } else {
            holder.clickTv.setVisibility(View.GONE);
        }
        // Both the link and the content text report the bound position to the same listener.
        holder.clickTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        holder.contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    /**
     * 创建holder，绑定列表item层
     */
    @Override
    public MyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_notify_item, parent, false);
        return new MyListViewHolder(view);
    }

    /**
     * 声明holder
     */
    public class MyListViewHolder extends RecyclerView.ViewHolder {
        private View dividerView;
        private TextView clickTv;
        private TextView timeTv;
        private LinearLayout itemLl;
        private TextView contentTv;

        public MyListViewHolder(View view) {
            super(view);
            contentTv = (TextView) view.findViewById(R.id.tv_chatcontent);
            timeTv = (TextView) view.findViewById(R.id.chat_time);
            itemLl = (LinearLayout) view.findViewById(R.id.item_ll);
            clickTv = (TextView) view.findViewById(R.id.click_show);
            dividerView = view.findViewById(R.id.view2);
            // Night colours are applied only at creation; since nightMode never changes, recycled
            // holders keep the right styling.
            if (isNightMode(NotifyAdapter.this)) {
                contentTv.setTextColor(getContext(NotifyAdapter.this).getResources().getColor(R.color.night_title_color));
                dividerView.setBackgroundColor(getContext(NotifyAdapter.this).getResources().getColor(R.color.night_dividing_line_color));
                itemLl.setBackgroundColor(getContext(NotifyAdapter.this).getResources().getColor(R.color.a_transparent_background));
            }
        }
    }

    public void setNotifies(ArrayList<NotifyBean> notifies) {
        this.notifies = notifies;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
