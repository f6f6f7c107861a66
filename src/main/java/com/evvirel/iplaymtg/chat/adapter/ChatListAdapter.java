/*
 * Lists chat conversations with avatar, name styling, last message, time and an unread mark. Taps
 * route to a chat screen, or to the listener for the delete button. setChats replaces the shared
 * chats list only for page 0, appendChats adds later pages, and removeChat drops one row by index.
 * Each bind stores the row's SwipeMenuView as the content view's tag, and onItemClicked reads that
 * tag to ignore taps while the menu is open.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatsBean;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.SwipeMenuView;
import com.google.gson.Gson;

import app.chat.message.MessageUtils;
import app.listener.ChatListener;
import app.database.LocalDataStore;
import app.util3.DateUtils;
import app.util3.ImageLoader;
import app.util3.ScreenUtils;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ItemViewHolder> {

    private Context context;
    private boolean nightMode;
    private ChatListener listener;
    private ArrayList<ChatsBean> chats;
    /**
     * Size of the latest page-0 result set by setChats; appendChats and removeChat leave it
     * unchanged.
     */
    private int loadedCount = 0;
    private RequestManager requestManager;
    private LocalDataStore creditFormatter;
    private int sourceType;
    private SharedPreferences prefs;

    public ChatListAdapter(Context context, boolean nightMode, int type, RequestManager requestManager) {
        this.chats = new ArrayList<>();
        this.context = context;
        this.nightMode = nightMode;
        this.sourceType = type;
        this.requestManager = requestManager;
        this.creditFormatter = LocalDataStore.getInstance();
        creditFormatter.openDatabase();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
    }

    /**
     * Called only from the content view's click listener, whose tag onBindViewHolder set; a view
     * without that tag would make the cast or isMenuOpen call throw.
     */
    private void onItemClicked(ChatsBean chat, int position, View view) {
        // the clicked row carries its swipe menu as tag; ignore clicks while the menu is open
        if (((SwipeMenuView) view.getTag()).isMenuOpen())
            return;

        // When no shop_manager_id is stored, the literal default is compared instead. A match only
        // calls MessageUtils.notifyNewThingChanged with false and does not stop the chat from
        // opening.
        if (chat.getFriend().getId() == prefs.getInt("shop_manager_id", 504784)) {
            MessageUtils.notifyNewThingChanged(context, false);
        }

        // Only positive friend ids open a chat. The unread count is then zeroed and the row
        // rebound, so the mark turns invisible; for example, new_size 3 becomes 0.
        if (chat.getFriend().getId() > 0) {
            ChatActivity.start(context, chat.getIm_chat().getFriend(), 0, "", chat.getIm_chat().getUser_name());
            chat.getIm_chat().setNew_size(0);
            notifyItemChanged(position);
        }
    }

    /**
     * Appends every result row without touching loadedCount; null or empty input does nothing.
     */
    public void appendChats(ArrayList<ChatsBean> result) {
        if (result != null && result.size() > 0) {
            chats.addAll(result);
            notifyDataSetChanged();
        }
    }

    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    /**
     * Non-zero pages are ignored here and must go through appendChats. For page 0, a non-empty
     * result replaces all rows and sets loadedCount, so 15 chats give loadedCount 15; null or
     * empty input keeps the old rows.
     */
    public void setChats(ArrayList<ChatsBean> result, int page) {
        if (page != 0) {
            return;
        }
        if (result != null && result.size() > 0) {
            this.chats.clear();
            loadedCount = result.size();
            chats.addAll(0, result);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return chats == null ? 0 : chats.size();
    }

    public ArrayList<ChatsBean> getChats() {
        return chats;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    @Override
    public void onBindViewHolder(final ChatListAdapter.ItemViewHolder holder, int position) {
        final ChatsBean chat = chats.get(position);
        holder.conversationName.setText(chat.getFriend().getUsername());
        ImageLoader.loadWithDefault(holder.conversationLogo, chat.getFriend().getHead(), 0, 0);
        holder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);

        holder.conversationLastContext.setText(MessageUtils.getLastMessage(chat.getIm_chat()));
        // A last time of 0 shows an empty label. Otherwise the value is multiplied by 1000 before
        // DateUtils formats it, so 120 is passed as 120000.
        if (chat.getIm_chat().getLast() != 0) {
            holder.conversationLastTime.setText(DateUtils.formatTimeAgoShort(chat.getIm_chat().getLast() * 1000));
        } else {
            holder.conversationLastTime.setText("");
        }
        if (chat.getIm_chat().getNew_size() > 0) {
            holder.conversationMsgMark.setVisibility(View.VISIBLE);
        } else {
            holder.conversationMsgMark.setVisibility(View.INVISIBLE);
        }

        // Must be set before any tap, since onItemClicked casts this tag to SwipeMenuView. The
        // lambda captures the bind-time position that notifyItemChanged uses.
        holder.itemContentRl.setTag(holder.swipeMenuView);
        holder.itemContentRl.setOnClickListener((view) -> onItemClicked(chat, position, view));

        String value = creditFormatter.getLevelTitle(chat.getFriend().getCredits());

        holder.userTime.setText(value);
        // Default frame first so a recycled holder drops the previous friend's frame; bindBadge
        // may replace it.
        holder.conversationLogoBg.setImageResource(R.drawable.nav_default_icon_bg);

        if (!TextUtils.isEmpty(chat.getFriend().getBadge())) {
            BadgeUrlJson info = new Gson().fromJson(chat.getFriend().getBadge(), BadgeUrlJson.class);
            bindBadge(holder, info);
        } else {
            // No badge: reset the level background, badge icons and name colour left from the
            // holder's previous row.
            holder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
            holder.badgesLl.removeAllViews();
            if (nightMode) {
                holder.conversationName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                holder.conversationName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }

        // Hands the row's im_chat to listener.onChat. setListener must have been called first, as
        // listener is not null-checked.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChat(chat.getIm_chat());
            }
        });
    }

    @NonNull
    @Override
    public ChatListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_chat_item_layout, viewGroup, false);
        return new ItemViewHolder(view);
    }

    /**
     * Inner row holder that reads the adapter's context and nightMode; ButterKnife.bind fills its
     * fields before the constructor touches them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.conversation_logo)
        public CircleImageView conversationLogo;
        @Bind(R.id.conversation_logo_bg)
        public CircleImageView conversationLogoBg;
        @Bind(R.id.conversation_name)
        public TextView conversationName;
        @Bind(R.id.conversation_last_context)
        public TextView conversationLastContext;
        @Bind(R.id.conversation_last_time)
        public TextView conversationLastTime;
        @Bind(R.id.conversation_msg_mark)
        public CircleImageView conversationMsgMark;
        @Bind(R.id.item_content_rl)
        public RelativeLayout itemContentRl;

        @Bind(R.id.dv)
        public View dv;

        @Bind(R.id.btnDelete)
        public Button btnDelete;
        @Bind(R.id.card_dv1)
        public View cardDv1;

        @Bind(R.id.swipeMenuView)
        public SwipeMenuView swipeMenuView;
        @Bind(R.id.badges_ll)
        public LinearLayout badgesLl;
        @Bind(R.id.levelHolderIv)
        public ImageView userLevelBg;
        @Bind(R.id.user_time)
        public TextView userTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            swipeMenuView.setSwipeEnabled(true);
            // Night colours are applied once per holder since nightMode is fixed; the name colour
            // is set again on each bind.
            if (nightMode) {
                conversationName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                conversationLastContext.setTextColor(context.getResources().getColor(R.color.second_title_color));
                conversationLastTime.setTextColor(context.getResources().getColor(R.color.second_title_color));
                dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                cardDv1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            }
        }
    }

    /**
     * Negative or out-of-range positions are ignored. After a removal, rows from that position on
     * are rebound so their click lambdas capture new indices; for example, removing row 2 of 5
     * moves the old row 3 to index 2.
     */
    public void removeChat(int position) {
        if (chats != null && position >= 0 && position < chats.size()) {
            chats.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount());
        }
    }

    private void bindBadge(ChatListAdapter.ItemViewHolder holder, BadgeUrlJson info) {
        // A single 16 dp square LayoutParams is reused by all badge icons; the margins are raw
        // pixels, and weight 1 spreads the icons evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 16.0F), ScreenUtils.dp2px(context, 16.0F));
        params.setMargins(5, 5, 5, 5);
        params.weight = 1;
        params.gravity = Gravity.CENTER;

        // Cleared first because holders are recycled and would otherwise accumulate icons.
        holder.badgesLl.removeAllViews();
        if (info.getBadges() != null && info.getBadges().size() != 0) {
            for (int i = 0; i < info.getBadges().size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                ImageLoader.loadArticleIcon(imageView, info.getBadges().get(i), false);
                holder.badgesLl.addView(imageView);
            }
        }

        // Loads the border image into the frame through the adapter's Glide RequestManager,
        // passing nav_default_icon_bg along.
        ImageLoader.loadSafely(context, requestManager, holder.conversationLogoBg, info.getBorder(), R.drawable.nav_default_icon_bg);

        // Color.parseColor throws IllegalArgumentException on a colour string it cannot read.
        if (!TextUtils.isEmpty(info.getColor())) {
            holder.conversationName.setTextColor(Color.parseColor(info.getColor()));
        } else {
            if (nightMode) {
                holder.conversationName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                holder.conversationName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }

        // An empty board falls back to the default level background.
        if (!TextUtils.isEmpty(info.getBoard())) {
            ImageLoader.loadLevelBackground(holder.userLevelBg, info.getBoard(), false);
        } else {
            holder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
        }
    }

}
