/*
 * Shows users found by a search in a RecyclerView, one row per user with avatar, name,
 * description, level title and badges. updateUsers takes each page of results and unwraps the user
 * beans into the shared users list. onBindViewHolder then fills each row and falls back to default
 * images and colours when a user has no badge data. Tapping a row opens ChatActivity for that
 * user.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.chat.rxBeans.user.UserDataJsonBean;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.google.gson.Gson;

import app.database.LocalDataStore;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;

public class SearchUserListAdapter extends RecyclerView.Adapter<SearchUserListAdapter.ItemViewHolder> {

    /**
     * Backing list shared by binding, getUsers and updateUsers; its contents change but the field
     * is never reassigned.
     */
    private ArrayList<UserBean> users = new ArrayList<>();
    private Context context;
    private boolean nightMode;
    private RequestManager requestManager;
    /**
     * Opened once here and used on every bind to turn a user's credit count into a level title.
     */
    private LocalDataStore creditFormatter;

    public SearchUserListAdapter(Context context, boolean nightMode, RequestManager requestManager) {
        this.context = context;
        this.nightMode = nightMode;
        this.requestManager = requestManager;
        creditFormatter = LocalDataStore.getInstance();
        creditFormatter.openDatabase();
    }

    /**
     * Applies one user's decoded badge data: a 16dp icon per badge URL, the avatar border, the
     * name colour and the level background, each with a default when its value is empty.
     */
    private void bindBadges(ItemViewHolder holder, BadgeUrlJson badgeJson) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 16.0F), ScreenUtils.dp2px(context, 16.0F));
        // Margins are raw pixels, unlike the dp-converted size, and this one params object is
        // shared by every icon in the row.
        linearParams.setMargins(5, 5, 5, 5);
        linearParams.weight = 1;
        linearParams.gravity = Gravity.CENTER;
        // A recycled row may still hold another user's icons, so the container is emptied before
        // new ones are added.
        holder.badgesLl.removeAllViews();
        if (badgeJson.getBadges() != null && badgeJson.getBadges().size() != 0) {
            for (String s : badgeJson.getBadges()) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(linearParams);
                GlideUtils.loadArticleIcon(imageView, s, false);
                holder.badgesLl.addView(imageView);
            }
        }
        GlideUtils.loadSafely(context, requestManager, holder.conversationLogoBg, badgeJson.getBorder(), R.drawable.nav_default_icon_bg);
        if (!TextUtils.isEmpty(badgeJson.getColor())) {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for anything else.
            holder.conversationName.setTextColor(Color.parseColor(badgeJson.getColor()));
        } else {
            if (nightMode) {
                holder.conversationName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                holder.conversationName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }
        if (!TextUtils.isEmpty(badgeJson.getBoard())) {
            GlideUtils.loadLevelBackground(holder.userLevelBg, badgeJson.getBoard(), false);
        } else {
            holder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
        }
    }


    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    /**
     * Returns the live list, so a caller that changes it must call a notify method itself.
     */
    public ArrayList<UserBean> getUsers() {
        return users;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Final so the anonymous click listener can read it; each bind installs a fresh listener
        // for the row's current user.
        final UserBean user = users.get(position);
        holder.conversationName.setText(user.getUsername());
        GlideUtils.loadWithDefault(holder.conversationLogo, user.getHead(), 0, 0);
        holder.conversationLastContext.setText(user.getDescription());
        holder.itemContentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, ChatActivity.class);
                Bundle bundle = new Bundle();
                // The chat id is fixed at -1 for search results; the user is passed by userId,
                // userName and head.
                bundle.putInt("chat_id", -1);
                bundle.putString("userName", user.getUsername());
                bundle.putString("head", user.getHead());
                bundle.putInt("userId", user.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        String level = creditFormatter.getLevelTitle(user.getCredits());
        holder.userTime.setText(level);
        // Reset first because rows are recycled; bindBadges may then replace it with the user's
        // border.
        holder.conversationLogoBg.setImageResource(R.drawable.nav_default_icon_bg);
        if (!TextUtils.isEmpty(user.getBadge())) {
            // The badge field holds a JSON string, decoded by a new Gson on each bind into badge
            // URLs, border, colour and board.
            BadgeUrlJson badgeJson = new Gson().fromJson(user.getBadge(), BadgeUrlJson.class);
            bindBadges(holder, badgeJson);
        } else {
            // Without badge data, every badge-driven view goes back to its default so a recycled
            // row keeps nothing from its previous user.
            holder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
            holder.badgesLl.removeAllViews();
            if (nightMode) {
                holder.conversationName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                holder.conversationName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_black_item_layout, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Inner rather than static, so the constructor can read the adapter's context and nightMode.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.conversation_logo_bg)
        public CircleImageView conversationLogoBg;
        @Bind(R.id.conversation_logo)
        public CircleImageView conversationLogo;
        @Bind(R.id.conversation_name)
        public TextView conversationName;
        @Bind(R.id.conversation_last_context)
        public TextView conversationLastContext;
        @Bind(R.id.delete_btn)
        public TextView deleteBtn;
        @Bind(R.id.levelHolderIv)
        public ImageView userLevelBg;
        @Bind(R.id.user_time)
        public TextView userTime;
        @Bind(R.id.badges_ll)
        public LinearLayout badgesLl;
        @Bind(R.id.item_content_rl)
        public RelativeLayout itemContentRl;
        @Bind(R.id.divider)
        public View dv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the views below are touched, since until then they are
            // null.
            ButterKnife.bind(this, itemView);
            // Search rows never show the delete button.
            deleteBtn.setVisibility(View.GONE);
            // These night colours are set once per created holder, and onBindViewHolder always
            // overrides the name colour afterwards.
            if (nightMode) {
                conversationName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                conversationLastContext.setTextColor(context.getResources().getColor(R.color.second_title_color));
                dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            }
        }
    }

    /**
     * Page 0 replaces the list and any other page appends to it; a null page returns early with no
     * redraw.
     */
    public void updateUsers(ArrayList<UserDataJsonBean.DataBean.UsersBean> threads, int page) {
        if (threads == null) {
            return;
        }
        if (page == 0) {
            // Removing the list from itself empties it, the same as clear().
            this.users.removeAll(this.users);
        }
        for (UserDataJsonBean.DataBean.UsersBean threadsBean : threads) {
            // Only the nested user object of each result is kept.
            this.users.add(threadsBean.getUser());
        }
        // The whole list is redrawn even when a page was only appended.
        notifyDataSetChanged();
    }
}
