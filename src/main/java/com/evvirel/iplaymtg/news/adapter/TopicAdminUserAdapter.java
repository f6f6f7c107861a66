/*
 * Shows topic users grouped by role. Each row is a TopicUserListBean that supplies a role heading
 * and a nested vertical list of that group's users. Every bind builds a fresh TopicUserAdapter for
 * the nested list and hands it this adapter's admin flag and current listener, so the listener
 * must be set before rows are bound for the nested lists to receive it.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.TopicUserListBean;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView2;

import app.callback.TopicUserListener;

import java.util.ArrayList;
import java.util.List;

public class TopicAdminUserAdapter extends RecyclerView.Adapter<TopicAdminUserAdapter.TopicAdminUserViewHolder> {
    private Context context;

    /**
     * A raw list owned by this adapter. setItems and addItems copy elements into it instead of
     * keeping the caller's list, and each element is cast to TopicUserListBean when it is bound.
     */
    private List items = new ArrayList();
    private TopicUserListener listener;

    /**
     * Fixed at construction and passed unchanged to every nested TopicUserAdapter.
     */
    private boolean isAdmin;

    public TopicAdminUserAdapter(Context context, boolean isAdmin) {
        this.context = context;
        this.isAdmin = isAdmin;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull TopicAdminUserViewHolder holder, int position) {
        // A null entry is skipped, so the row's views are left as they were.
        final TopicUserListBean itemData = (TopicUserListBean) items.get(position);
        if (itemData != null) {
            // Groups flagged with isMore show only their user list, without the role heading.
            if (itemData.isMore()) {
                holder.typeName.setVisibility(View.GONE);
            } else {
                holder.typeName.setVisibility(View.VISIBLE);
            }
            // 1 = owner, 2 = super admin, 3 = child admin, 4 = member
            if (itemData.getType() == 1) {
                holder.typeName.setText(context.getString(R.string.topic_owner));
            } else if (itemData.getType() == 2) {
                holder.typeName.setText(context.getString(R.string.topic_super_admin));
            } else if (itemData.getType() == 3) {
                holder.typeName.setText(context.getString(R.string.topic_child_admin));
            } else if (itemData.getType() == 4) {
                holder.typeName.setText(context.getString(R.string.topic_member));
            }

            // A new nested adapter is created on each bind, so a listener set later reaches only
            // the rows bound after that call.
            TopicUserAdapter adapter = new TopicUserAdapter(context, isAdmin);
            adapter.setListener(listener);
            adapter.updateData(itemData.getUserBeanList());
            holder.userList.setLayoutManager(new LinearLayoutManager(context));
            holder.userList.setAdapter(adapter);
        }
    }

    @NonNull
    @Override
    public TopicAdminUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_admin_user_item_layout, null);
        return new TopicAdminUserViewHolder(view);
    }

    public class TopicAdminUserViewHolder extends RecyclerView.ViewHolder {
        public TextView typeName;
        public NoNestedRecyclerView2 userList;

        public TopicAdminUserViewHolder(@NonNull View itemView) {
            super(itemView);
            typeName = itemView.findViewById(R.id.type_name);
            userList = itemView.findViewById(R.id.user_list);
        }
    }

    /**
     * Replaces the contents in place by clearing the list and refilling it from the argument, then
     * redraws the whole list.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setListener(TopicUserListener listener) {
        this.listener = listener;
    }

    /**
     * Appends without clearing and redraws every row; appendItems below does exactly the same.
     */
    public void addItems(List items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void appendItems(List items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }
}
