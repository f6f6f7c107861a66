package com.evvirel.iplaymtg.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.chat.activity.UserCommentActivity;
import com.evvirel.iplaymtg.chat.activity.UserMsgCenterActivity;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatChannelListJson;
import com.evvirel.iplaymtg.newchat.bean.ShopNoticeChannelBean;
import com.evvirel.iplaymtg.newshop.activity.NewShopMsgActivity;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.SwipeMenuView;

import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message centre: first the fixed menu rows (comments, replies, at me, system) with
 * their unread counts from preferences, then the shop notice channels, then the private chat
 * channels. A channel's delete button goes to OnDeleteListener.
 */
public class MainSystemMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_MENU = 0;
    public static final int TYPE_SHOP = 1;
    public static final int TYPE_CHANNEL = 2;

    /**
     * Menu titles, icons and the preference keys holding their unread counts, in row order.
     */
    private static final int[] MENU_TITLES = {R.string.comment, R.string.reply_me, R.string.at_me, R.string.system_notification};
    private static final int[] MENU_ICONS = {R.drawable.nav_art_comment, R.drawable.nav_bbs_comment, R.drawable.nav_user_notify, R.drawable.nav_sys_toast};
    private static final String[] MENU_COUNT_KEYS = {"comment_num", "post_num", "notify_at_num", "sys_notify_num"};

    private Context context;
    private RequestManager glideManager;
    private int screenWidth;
    private SharedPreferences prefs;
    private boolean nightMode;
    private boolean notificationsEnabled;
    private int[] menuCounts = new int[MENU_COUNT_KEYS.length];
    private List<ShopNoticeChannelBean> shopNotices = new ArrayList<>();
    private List<ChatChannelListJson.ChatChannelListBean> channels = new ArrayList<>();
    private OnDeleteListener deleteListener;

    public MainSystemMsgAdapter(Context context, RequestManager glideManager, int screenWidth, SharedPreferences prefs) {
        this.context = context;
        this.glideManager = glideManager;
        this.screenWidth = screenWidth;
        this.prefs = prefs;
        notificationsEnabled = AppUtils.areNotificationsEnabled(context);
        loadCachedCounts();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Reads the unread counters again; keys never stored count 0.
     */
    public void loadCachedCounts() {
        for (int i = 0; i < MENU_COUNT_KEYS.length; i++) {
            menuCounts[i] = prefs.getInt(MENU_COUNT_KEYS[i], 0);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds only when the notification permission changed, so the system row shows the new state.
     */
    public void refreshNotificationState() {
        boolean enabled = AppUtils.areNotificationsEnabled(context);
        if (enabled != notificationsEnabled) {
            notificationsEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the shop notice rows. A null list clears them.
     */
    public void setShopNotices(List<ShopNoticeChannelBean> notices) {
        shopNotices.clear();
        if (notices != null) {
            shopNotices.addAll(notices);
        }
        notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the channels and later pages append. A null page changes nothing but still
     * rebinds.
     */
    public void setChannels(List<ChatChannelListJson.ChatChannelListBean> list, int page) {
        if (page == 1) {
            channels.clear();
        }
        if (list != null) {
            channels.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first channel with this user id.
     */
    public void removeChannel(int userId) {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).user_id == userId) {
                channels.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return MENU_TITLES.length + shopNotices.size() + channels.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < MENU_TITLES.length) {
            return TYPE_MENU;
        }
        if (position < MENU_TITLES.length + shopNotices.size()) {
            return TYPE_SHOP;
        }
        return TYPE_CHANNEL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_MENU) {
            return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.user_msg_item_layout, parent, false));
        } else if (viewType == TYPE_SHOP) {
            return new ShopViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_list_chat_item_layout, parent, false));
        }
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.list_chat_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuViewHolder) {
            bindMenu((MenuViewHolder) holder, position);
        } else if (holder instanceof ShopViewHolder) {
            bindShopNotice((ShopViewHolder) holder, shopNotices.get(position - MENU_TITLES.length));
        } else {
            bindChannel((ChannelViewHolder) holder, channels.get(position - MENU_TITLES.length - shopNotices.size()));
        }
    }

    private void bindMenu(MenuViewHolder holder, int index) {
        holder.itemTitle.setText(MENU_TITLES[index]);
        holder.itemLogo.setImageResource(MENU_ICONS[index]);
        holder.itemTitle.setTextColor(context.getResources().getColor(nightMode ? R.color.night_title_color : R.color.day_title_color));
        // The system row tells whether notifications are switched off when it has nothing unread.
        if (index == MENU_TITLES.length - 1 && !notificationsEnabled && menuCounts[index] <= 0) {
            holder.itemBadge.setText(R.string.notify_has_close);
            holder.itemBadge.setVisibility(View.VISIBLE);
        } else if (menuCounts[index] > 0) {
            holder.itemBadge.setText(String.valueOf(menuCounts[index]));
            holder.itemBadge.setVisibility(View.VISIBLE);
        } else {
            holder.itemBadge.setVisibility(View.INVISIBLE);
        }
        holder.itemDv0.setVisibility(index == MENU_TITLES.length - 1 ? View.GONE : View.VISIBLE);
        holder.itemDv1.setVisibility(index == MENU_TITLES.length - 1 ? View.VISIBLE : View.GONE);
        holder.itemRl.setOnClickListener(v -> onMenuClick(index));
    }

    /**
     * Rows 0 and 1 open the comment list ("comment" / "bbs"), rows 2 and 3 the message centre with
     * menuId 2 (at me) or 3 (system). The row's counter is cleared.
     */
    private void onMenuClick(int index) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (index < 2) {
            intent.setClass(context, UserCommentActivity.class);
            bundle.putString("typee", index == 0 ? "comment" : "bbs");
        } else {
            intent.setClass(context, UserMsgCenterActivity.class);
            bundle.putInt("menuId", index);
        }
        intent.putExtras(bundle);
        prefs.edit().putInt(MENU_COUNT_KEYS[index], 0).apply();
        menuCounts[index] = 0;
        notifyItemChanged(index);
        context.startActivity(intent);
    }

    private void bindShopNotice(ShopViewHolder holder, ShopNoticeChannelBean notice) {
        holder.conversationName.setText(notice.getNickname());
        holder.conversationLastContext.setText(notice.getLast_content());
        GlideUtils.loadRoundedPlaceholder(holder.conversationLogo, notice.getAvatar(), false, nightMode);
        // replied_at is in seconds; 0 means no time.
        holder.conversationLastTime.setText(notice.getReplied_at() > 0 ? DateUtils.formatTimeAgoShort(notice.getReplied_at() * 1000L) : "");
        holder.conversationMsgMark.setVisibility(notice.getIs_read() == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.swipeMenuView.setSwipeEnabled(false);
        holder.itemContentRl.setOnClickListener(v -> onShopNoticeClick(notice));
    }

    private void onShopNoticeClick(ShopNoticeChannelBean notice) {
        notice.setIs_read(1);
        notifyDataSetChanged();
        Intent intent = new Intent(context, NewShopMsgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("menuId", notice.getType());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void bindChannel(ChannelViewHolder holder, ChatChannelListJson.ChatChannelListBean channel) {
        holder.conversationName.setText(channel.nickname);
        holder.conversationLastContext.setText(channel.last_content);
        GlideUtils.loadRoundedPlaceholder(holder.conversationLogo, channel.avatar, false, nightMode);
        holder.conversationLastTime.setText(channel.replied_at > 0 ? DateUtils.formatTimeAgoShort(channel.replied_at * 1000L) : "");
        holder.conversationMsgMark.setVisibility(channel.is_read == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.conversationLogoBg.setImageResource(R.drawable.nav_default_icon_bg);
        if (!TextUtils.isEmpty(channel.border)) {
            GlideUtils.loadConditional(glideManager, holder.conversationLogoBg, channel.border, 0, true, R.drawable.nav_default_icon_bg);
        }
        if (!TextUtils.isEmpty(channel.name_color)) {
            holder.conversationName.setTextColor(Color.parseColor(channel.name_color));
        } else {
            holder.conversationName.setTextColor(context.getResources().getColor(nightMode ? R.color.color_9b9b9b : R.color.color_4a));
        }
        holder.itemContentRl.setTag(holder.swipeMenuView);
        holder.itemContentRl.setOnClickListener(v -> onChannelClick(channel, v));
        holder.btnDelete.setOnClickListener(v -> {
            holder.swipeMenuView.closeMenu();
            if (deleteListener != null) {
                deleteListener.onDelete(channel);
            }
        });
    }

    /**
     * Ignored while the swipe menu is open. Opening marks the channel read.
     */
    private void onChannelClick(ChatChannelListJson.ChatChannelListBean channel, View view) {
        if (((SwipeMenuView) view.getTag()).isMenuOpen()) {
            return;
        }
        if (channel.user_id > 0) {
            ChatActivity.start(context, channel.user_id, channel.is_kefu, channel.kefu_type, channel.nickname);
            channel.is_read = 1;
            notifyDataSetChanged();
        }
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView itemLogo;
        public TextView itemTitle;
        public TextView itemBadge;
        public View itemDv0;
        public View itemDv1;
        public RelativeLayout itemRl;

        public MenuViewHolder(View itemView) {
            super(itemView);
            itemLogo = itemView.findViewById(R.id.item_logo);
            itemTitle = itemView.findViewById(R.id.item_title);
            itemBadge = itemView.findViewById(R.id.item_badge);
            itemDv0 = itemView.findViewById(R.id.item_dv0);
            itemDv1 = itemView.findViewById(R.id.item_dv1);
            itemRl = itemView.findViewById(R.id.item_rl);
        }
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView conversationLogo;
        public TextView conversationName;
        public TextView conversationLastContext;
        public TextView conversationLastTime;
        public View conversationMsgMark;
        public RelativeLayout itemContentRl;
        public SwipeMenuView swipeMenuView;

        public ShopViewHolder(View itemView) {
            super(itemView);
            conversationLogo = itemView.findViewById(R.id.conversation_logo);
            conversationName = itemView.findViewById(R.id.conversation_name);
            conversationLastContext = itemView.findViewById(R.id.conversation_last_context);
            conversationLastTime = itemView.findViewById(R.id.conversation_last_time);
            conversationMsgMark = itemView.findViewById(R.id.conversation_msg_mark);
            itemContentRl = itemView.findViewById(R.id.item_content_rl);
            swipeMenuView = itemView.findViewById(R.id.swipeMenuView);
            if (nightMode) {
                conversationLastContext.setTextColor(context.getResources().getColor(R.color.second_title_color));
                conversationLastTime.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }
        }
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView conversationLogo;
        public CircleImageView conversationLogoBg;
        public TextView conversationName;
        public TextView conversationLastContext;
        public TextView conversationLastTime;
        public CircleImageView conversationMsgMark;
        public RelativeLayout itemContentRl;
        public Button btnDelete;
        public SwipeMenuView swipeMenuView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            conversationLogo = itemView.findViewById(R.id.conversation_logo);
            conversationLogoBg = itemView.findViewById(R.id.conversation_logo_bg);
            conversationName = itemView.findViewById(R.id.conversation_name);
            conversationLastContext = itemView.findViewById(R.id.conversation_last_context);
            conversationLastTime = itemView.findViewById(R.id.conversation_last_time);
            conversationMsgMark = itemView.findViewById(R.id.conversation_msg_mark);
            itemContentRl = itemView.findViewById(R.id.item_content_rl);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            swipeMenuView = itemView.findViewById(R.id.swipeMenuView);
            swipeMenuView.setSwipeEnabled(true);
            if (nightMode) {
                conversationLastContext.setTextColor(context.getResources().getColor(R.color.second_title_color));
                conversationLastTime.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }
        }
    }

    public interface OnDeleteListener {
        void onDelete(ChatChannelListJson.ChatChannelListBean item);
    }
}
