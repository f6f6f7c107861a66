/*
 * Lists users in a RecyclerView, each with an avatar, an optional badge frame and row of badges, a
 * name colour, a level and a follow button. updateData replaces the whole list, and bindUser does
 * all of the view work. Each branch of bindUser sets every view, because holders are reused for
 * different users. The follow button passes the user to the listener given to setListener after a
 * login check, and tapping the avatar frame opens that user's home page.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.TopicUserBean;
import com.evvirel.iplaymtg.news.bean.UserBadgeBean;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.google.gson.Gson;

import app.database.LocalDataStore;
import app.callback.TopicUserListener;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.List;

public class TopicUserAdapter extends RecyclerView.Adapter<TopicUserAdapter.TopicUserViewHolder> {

    private List<TopicUserBean> items = new ArrayList<>();
    private Context context;
    private boolean isDarkMode;
    /**
     * setListener must be called before a logged-in user taps follow, because the click handler
     * calls this listener directly.
     */
    private TopicUserListener listener;

    public TopicUserAdapter(Context context, boolean isDarkMode) {
        this.context = context;
        this.isDarkMode = isDarkMode;
    }


    public class TopicUserViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarIv, avatarBgIv, levelIv;
        public TextView nameTv, levelTv, attentionTv;
        public LinearLayout badgesLl;

        public TopicUserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarIv = itemView.findViewById(R.id.user_logo);
            avatarBgIv = itemView.findViewById(R.id.user_logo_bg);
            levelIv = itemView.findViewById(R.id.levelHolderIv);
            nameTv = itemView.findViewById(R.id.user_name);
            levelTv = itemView.findViewById(R.id.user_level);
            attentionTv = itemView.findViewById(R.id.attention_tv);
            badgesLl = itemView.findViewById(R.id.badges_ll);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    @Override
    public void onBindViewHolder(@NonNull final TopicUserViewHolder holder, int position) {
        final TopicUserBean user = items.get(position);
        bindUser(holder, user);
    }

    private void bindUser(@NonNull TopicUserViewHolder holder, final TopicUserBean user) {
        // Reset first, because a reused holder may still show an earlier user's level image; for a
        // non-null user, bindLevelBadge then sets the level views.
        holder.levelIv.setImageResource(R.drawable.leve_bg);
        if (user != null) {
            holder.nameTv.setText(user.getUsername());
            // A null head URL is passed as an empty string, with noavatar as the fallback
            // drawable.
            GlideUtils.loadSafely(context, Glide.with(context), holder.avatarIv, user.getHead() != null ? user.getHead() : "", R.drawable.noavatar);
            if (!EmptyUtils.isEmptyString(user.getBadge_json())) {
                // Removes every backslash, so escaped quotes in the stored badge JSON become plain
                // quotes before Gson parses it.
                String badgeS = user.getBadge_json().replace("\\", "");
                UserBadgeBean userBadge = new Gson().fromJson(badgeS, UserBadgeBean.class);
                GlideUtils.loadSafely(context, Glide.with(context), holder.avatarBgIv, (userBadge != null && userBadge.getBorder() != null) ? userBadge.getBorder() : "", R.drawable.nav_default_icon_bg);
                // A badge colour is used only if it contains '#'; a value that Color.parseColor
                // rejects falls back to the theme's default name colour.
                if (userBadge != null && !TextUtils.isEmpty(userBadge.getColor()) && userBadge.getColor().contains("#")) {
                    try {
                        holder.nameTv.setTextColor(Color.parseColor(userBadge.getColor()));
                    } catch (IllegalArgumentException e) {
                        holder.nameTv.setTextColor(ContextCompat.getColor(context, isDarkMode ? R.color.color_6e6e6e : R.color.color_323232));
                    }
                } else if (isDarkMode) {
                    holder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
                } else {
                    holder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                }
                List<String> badges = null;
                if (userBadge != null) {
                    badges = userBadge.getBadges();
                }
                // removeAllViews runs before the new badges are added, which clears badges left
                // over from the holder's previous user.
                if (!EmptyUtils.isEmptyList(badges)) {
                    holder.badgesLl.setVisibility(View.VISIBLE);
                    holder.badgesLl.removeAllViews();
                    FeedViewHelper.addAvatarRow(context, badges, Glide.with(context), holder.badgesLl);
                } else {
                    holder.badgesLl.setVisibility(View.GONE);
                }
            } else {
                holder.badgesLl.setVisibility(View.GONE);
                holder.avatarBgIv.setImageResource(R.drawable.nav_default_icon_bg);
                if (isDarkMode) {
                    holder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
                } else {
                    holder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                }
            }
            AppUtils.bindLevelBadge(context, Glide.with(context), LocalDataStore.getInstance(),
                    user.getCredits(), holder.levelTv, holder.levelIv);
            // The follow button is hidden when the listed user is the signed-in user.
            if (SharedPreferencesUtils.getInstance().getUserId() == user.getUser_id()) {
                holder.attentionTv.setVisibility(View.GONE);
            } else {
                holder.attentionTv.setVisibility(View.VISIBLE);
            }
            // An is_followed value of 0 shows the filled follow style; any other value shows the
            // followed text with no background.
            if (user.getIs_followed() == 0) {
                holder.attentionTv.setText(context.getString(R.string.attention));
                holder.attentionTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                holder.attentionTv.setBackground(ContextCompat.getDrawable(context, R.drawable.solid_1380f0_r5));
            } else {
                holder.attentionTv.setText(context.getString(R.string.has_attention));
                holder.attentionTv.setTextColor(ContextCompat.getColor(context, R.color.color_1380F0));
                holder.attentionTv.setBackground(null);
            }
            //关注用户
            holder.attentionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged-out users are sent to the login screen and the listener is not
                    // called.
                    if (!SharedPreferencesUtils.getInstance().isUserLoginState()) {

                        UserManager.getInstance().openLoginDefault(context);
                        return;
                    }
                    listener.onTopicUser(user);
                }
            });
            holder.avatarBgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomePageActivity.start(context, user.getUser_id());
                }
            });
        } else {
            // A null entry puts every view in a blank state and removes both click listeners, so
            // nothing from an earlier user's binding can show or fire.
            holder.levelTv.setText("LV0");
            holder.nameTv.setText("");
            holder.attentionTv.setOnClickListener(null);
            holder.avatarBgIv.setOnClickListener(null);
            holder.badgesLl.setVisibility(View.GONE);
            holder.avatarIv.setImageResource(R.drawable.noavatar);
            holder.avatarBgIv.setImageResource(R.drawable.nav_default_icon_bg);
            holder.attentionTv.setVisibility(View.GONE);
            if (isDarkMode) {
                holder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            } else {
                holder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
            }
        }
    }

    @NonNull
    @Override
    public TopicUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout attributes on the XML root are not applied to the
        // item view.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_user_item_layout, null);
        return new TopicUserViewHolder(view);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the passed list show
     * only after the next call. The raw List type means every entry must be a TopicUserBean, or
     * reading it during bind fails.
     */
    public void updateData(List data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setListener(TopicUserListener listener) {
        this.listener = listener;
    }
}
