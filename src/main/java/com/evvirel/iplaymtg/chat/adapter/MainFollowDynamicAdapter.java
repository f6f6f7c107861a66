/*
 * Shows a user's activity feed in a RecyclerView, choosing one of three row layouts per item from
 * its event_type: 2 gets the comment holder, 3 the follow holder and every other value the post
 * holder. getItemViewType, onCreateViewHolder and onBindViewHolder all key on the same event_type,
 * so the holder cast in binding matches the layout created for that position. Pages arrive through
 * addItems, which first strips hidden comment events, and the display flags from the constructor
 * go to every bind call with one shared Glide RequestManager.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.adapter.holder.CommentDynamicVH;
import com.evvirel.iplaymtg.chat.adapter.holder.FollowDynamicVH;
import com.evvirel.iplaymtg.chat.adapter.holder.PostDynamicVH;
import com.evvirel.iplaymtg.user.bean.UserDynamicListBean;
import com.evvirel.iplaymtg.user.bean.UserDynamicListJson;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MainFollowDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private boolean showTitle = false;
    private boolean showTime = false;
    private boolean showFollow = false;
    private boolean showAvatar = false;
    private boolean showBadge = false;
    private List<UserDynamicListBean> dynamicList;
    /**
     * Created once from the constructor's context and handed to every holder, so all rows load
     * images through the same Glide request manager.
     */
    private RequestManager requestManager;

    public MainFollowDynamicAdapter(Context context, boolean showTitle, boolean showTime, boolean showFollow, boolean showAvatar, boolean showBadge) {
        this.context = context;
        this.showTitle = showTitle;
        this.showTime = showTime;
        this.showFollow = showFollow;
        this.showAvatar = showAvatar;
        this.showBadge = showBadge;
        requestManager = Glide.with(context);
    }

    /**
     * Empties the list in place rather than dropping it, so a later addItems with page > 1 appends
     * to the same list; a null list stays null and getItemCount reports 0.
     */
    public void clearItems() {
        if (dynamicList != null) dynamicList.clear();
        notifyDataSetChanged();
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_user_dynamic_comment, null);
            return new CommentDynamicVH(context, view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_user_dynamic_follow, null);
            return new FollowDynamicVH(context, view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_user_dynamic_post, null);
            return new PostDynamicVH(context, view);
        }
    }

    @Override
    public int getItemCount() {
        return dynamicList != null ? dynamicList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        UserDynamicListBean item = dynamicList.get(position);
        if (item.event_type == 2) {
            ((CommentDynamicVH) holder).bindComment(item, position, showTitle, showTime, showFollow, requestManager, showAvatar, showBadge);
        } else if (item.event_type == 3) {
            ((FollowDynamicVH) holder).bindFollow(item, position, showTitle, showTime, showFollow, requestManager, showAvatar, showBadge);
        } else {
            ((PostDynamicVH) holder).bindItem(item, position, showTitle, showTime, showFollow, requestManager, showAvatar, showBadge);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end falls back to the base type 0, which onCreateViewHolder and
        // onBindViewHolder treat as a post.
        if (dynamicList != null && dynamicList.size() > position) {
            return dynamicList.get(position).event_type;
        }
        return super.getItemViewType(position);
    }

    public void addItems(UserDynamicListJson json, int page) {
        // Page 1 always starts a new list, so page 1 with an empty response leaves zero rows,
        // while page 2 with an empty response leaves the rows as they were; notifyDataSetChanged
        // runs either way.
        if (page == 1 || dynamicList == null) dynamicList = new ArrayList<>();
        List<UserDynamicListBean> list = filterComments(json);
        if (list != null) dynamicList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 过滤不可见的评论动态
     */
    private List<UserDynamicListBean> filterComments(UserDynamicListJson json) {
        // Walks backwards so a removal does not shift the indexes still to visit. It edits
        // json.data itself and returns that same list, or null when the response or its data is
        // null or empty; only items with event_type 2 and event_data.is_visible 0 are dropped.
        if (json != null && json.data != null && json.data.size() != 0) {
            for(int i = json.data.size() - 1; i >= 0; i--) {
                UserDynamicListBean temp = json.data.get(i);
                if (temp.event_type == 2 && temp.event_data.is_visible == 0) {
                    json.data.remove(temp);
                }
            }
            return json.data;
        }
        return null;
    }

    /**
     * Rebinds every row so the new flag reaches each holder's bind call.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        notifyDataSetChanged();
    }
}
