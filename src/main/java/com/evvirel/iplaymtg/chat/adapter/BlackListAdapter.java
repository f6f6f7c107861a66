/*
 * Shows blacklisted users in a RecyclerView and reports delete taps to a listener set from
 * outside. setUsers fills or extends the adapter-owned list page by page, and removeUser drops one
 * entry when a deletion notice arrives. onBindViewHolder paints each row from its UserBean and
 * decodes the user's badge JSON; bindBadge then styles the avatar frame, name colour, level
 * background and badge icons. Night mode is fixed at construction and is read both when holders
 * are created and when rows are bound.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BlackJsonBean;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.google.gson.Gson;

import app.database.LocalDataStore;
import app.util3.ImageLoader;
import app.util3.ScreenUtils;

import java.util.ArrayList;

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.ItemViewHolder> {

    private Context context;
    private boolean nightMode;
    private ArrayList<UserBean> userList;
    private OnDeleteListener listener;
    /**
     * Opened once in the constructor. Each bind uses it to turn a user's credits into the level
     * text shown in userTime.
     */
    private LocalDataStore creditFormatter;

    public BlackListAdapter(Context context, boolean nightMode) {
        this.userList = new ArrayList<>();
        this.context = context;
        this.nightMode = nightMode;
        this.creditFormatter = LocalDataStore.getInstance();
        creditFormatter.openDatabase();
    }

    /**
     * listener is not null-checked, so setListener must be called before any delete button can be
     * tapped.
     */
    private void onDeleteClicked(UserBean user, View view) {
        listener.onDelete(user);
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }

    public ArrayList<UserBean> getUserList() {
        return userList;
    }

    @Override
    public void onBindViewHolder(final BlackListAdapter.ItemViewHolder holder, int position) {
        final UserBean user = userList.get(position);
        holder.conversationName.setText(user.getUsername());
        ImageLoader.loadWithDefault(holder.conversationLogo, user.getHead(), 0, 0);

        holder.conversationLastContext.setText(user.getDescription());
        holder.itemContentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The lambda captures the user this holder was last bound to, so a recycled holder always
        // deletes its current row's user.
        holder.deleteBtn.setOnClickListener((v)-> onDeleteClicked(user, v));

        String value = creditFormatter.getLevelTitle(user.getCredits());

        holder.userTime.setText(value);
        // Reset to the default frame first so a recycled holder does not keep the previous user's
        // frame; bindBadge may replace it.
        holder.conversationLogoBg.setImageResource(R.drawable.nav_default_icon_bg);

        if (!TextUtils.isEmpty(user.getBadge())) {
            // A new Gson parses the badge string on every bind, and malformed JSON throws here.
            BadgeUrlJson info = new Gson().fromJson(user.getBadge(), BadgeUrlJson.class);
            bindBadge(holder, info);
        } else {
            // Without a badge, everything bindBadge would set is reset to defaults, because the
            // holder may still show the last user's badges and name colour.
            holder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
            holder.badgesLl.removeAllViews();
            if (nightMode) {
                holder.conversationName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                holder.conversationName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }
    }

    @NonNull
    @Override
    public BlackListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_black_item_layout, viewGroup, false);
        return new ItemViewHolder(view);
    }

    /**
     * Row holder whose fields ButterKnife.bind fills in its constructor; as an inner class it
     * reads the adapter's context and nightMode.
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
        @Bind(R.id.dv)
        public View dv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Night colours are applied once per holder since nightMode never changes after
            // construction; the name colour set here is set again on every bind.
            if (nightMode) {
                conversationName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                conversationLastContext.setTextColor(context.getResources().getColor(R.color.second_title_color));
                dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            }
        }
    }

    /**
     * Removes the first user whose id equals the notice's id. The break is needed because removing
     * inside a for-each and then continuing would throw ConcurrentModificationException. The full
     * refresh runs even when nothing matched.
     */
    public void removeUser(BlackJsonBean deletedInfo) {
        if (userList != null) {
            for (UserBean user : userList) {
                if (user.getId() == deletedInfo.getId()) {
                    userList.remove(user);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Page 0 replaces the list and any other page appends; for example, page 0 with 20 users then
     * page 1 with 20 gives 40 rows. A null or empty result returns early and keeps the old rows,
     * even for page 0.
     */
    public void setUsers(ArrayList<UserBean> result, int page) {
        if (result != null && result.size() > 0) {
            if (page == 0) {
                userList.removeAll(userList);
            }
            for (UserBean cb : result) {
                userList.add(cb);
            }
            notifyDataSetChanged();
        }
    }

    private void bindBadge(BlackListAdapter.ItemViewHolder holder, BadgeUrlJson info) {
        // One 16 dp square LayoutParams is shared by all badge icons. setMargins takes raw pixels,
        // and weight 1 splits the row width equally among the icons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 16.0F), ScreenUtils.dp2px(context, 16.0F));
        params.setMargins(5, 5, 5, 5);
        params.weight = 1;
        params.gravity = Gravity.CENTER;

        // Cleared first because holders are recycled; otherwise badges from earlier binds would
        // pile up.
        holder.badgesLl.removeAllViews();
        if (info.getBadges() != null && info.getBadges().size() != 0) {
            for (int i = 0; i < info.getBadges().size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                ImageLoader.loadArticleIcon(imageView, info.getBadges().get(i), false);
                holder.badgesLl.addView(imageView);
            }
        }

        // The frame image comes from the badge's frame value and replaces the default set in
        // onBindViewHolder.
        ImageLoader.loadRoundedPlaceholder(holder.conversationLogoBg, info.getFrame(), false, nightMode);

        // parseColor throws IllegalArgumentException on any colour string it cannot parse.
        if (!TextUtils.isEmpty(info.getColor())) {
            holder.conversationName.setTextColor(Color.parseColor(info.getColor()));
        } else {
            if (nightMode) {
                holder.conversationName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                holder.conversationName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }

        if (!TextUtils.isEmpty(info.getBoard())) {
            ImageLoader.loadLevelBackground(holder.userLevelBg, info.getBoard(), false);
        } else {
            holder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
        }
    }

    /**
     * Receives the UserBean of the row whose delete button was tapped.
     */
    public interface OnDeleteListener {
        void onDelete(UserBean user);
    }
}
