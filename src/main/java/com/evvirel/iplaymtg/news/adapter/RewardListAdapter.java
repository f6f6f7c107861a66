/*
 * Shows a list of reward records in a RecyclerView, where each entry is either a section header or
 * a user row. setRewards supplies the list and triggers a full rebind. onBindViewHolder picks
 * header or row from the entry's posId and fills the row from its user and reward data. It hands
 * badge display to bindBadges when the user has a badge JSON string, then recolours the row
 * through applyNightMode when the constructor's night flag is set. Taps on the avatar frame are
 * reported to the registered OnRewardClickListener with the row position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.RewardRecordJson;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.google.gson.Gson;

import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RewardRecordJson.RewardsBean> rewards;
    /**
     * Set once in the constructor with no setter; every bind reads it to choose night colours.
     */
    private boolean isNight;
    private OnRewardClickListener listener;

    public interface OnRewardClickListener {
        void onRewardClick(int position);
    }

    public RewardListAdapter(Context context, boolean isNight) {
        this.isNight = isNight;
        this.context = context;
    }

    /**
     * Returning super's value (0) gives every row the same view type, so one RViewHolder layout
     * serves both headers and user rows.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Keeps the caller's list by reference and rebinds every row; a null list gives zero items.
     */
    public void setRewards(List<RewardRecordJson.RewardsBean> rewards) {
        this.rewards = rewards;
        notifyDataSetChanged();
    }

    public void setOnRewardClickListener(OnRewardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each row holds both the header text (reviewType) and the user block (reviewLayout); binding
     * shows one and hides the other.
     */
    public class RViewHolder extends RecyclerView.ViewHolder {
        public TextView reviewType;
        public TextView userName;
        public TextView rewardNum;
        public TextView userTime;
        public TextView rewardMsg;
        public CircleImageView userImgBg;
        public CircleImageView userImg;
        public LinearLayout badgesLayout;
        public RelativeLayout reviewLayout;
        public RelativeLayout reviewItem;
        public View divider;

        public RViewHolder(View v) {
            super(v);
            reviewType = v.findViewById(R.id.review_type);
            userName = v.findViewById(R.id.user_name);
            rewardNum = v.findViewById(R.id.reward_num_tx);
            userTime = v.findViewById(R.id.user_time);
            rewardMsg = v.findViewById(R.id.reward_msg_tx);
            userImgBg = v.findViewById(R.id.user_img_bg);
            userImg = v.findViewById(R.id.user_img);
            badgesLayout = v.findViewById(R.id.badges_ll);
            reviewLayout = v.findViewById(R.id.article_review_layout);
            reviewItem = v.findViewById(R.id.review_item_rl);
            divider = v.findViewById(R.id.dv0);
        }
    }

    @Override
    public int getItemCount() {
        return rewards != null ? rewards.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RViewHolder rh = (RViewHolder) holder;
        RewardRecordJson.RewardsBean rb = rewards.get(position);
        // A negative posId marks a header: -1 shows the gold_master_top3 label and any other
        // negative value the reward_record label; posId 0 or above is a user row.
        if (rb.getPosId() < 0) {
            rh.reviewType.setVisibility(View.VISIBLE);
            rh.reviewLayout.setVisibility(View.GONE);
            if (rb.getPosId() == -1) {
                rh.reviewType.setText(R.string.gold_master_top3);
            } else {
                rh.reviewType.setText(R.string.reward_record);
            }
        } else {
            rh.reviewType.setVisibility(View.GONE);
            rh.reviewLayout.setVisibility(View.VISIBLE);

            // Resetting to the default avatar first keeps a recycled row from showing the previous
            // user's picture until the new image loads.
            rh.userImg.setImageResource(R.drawable.noavatar);
            GlideUtils.loadAvatarNoAnim(rh.userImg, rb.getUser().getHead(), 0, isNight);
            rh.userName.setText(rb.getUser().getUsername());
            // The name colour starts at color_1b; the badge branch may replace it with the badge
            // colour, and the no-badge branch sets it again by day or night.
            rh.userName.setTextColor(context.getResources().getColor(R.color.color_1b));
            // created is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
            // so 1500000000 becomes 1500000000000 without int overflow.
            rh.userTime.setText(DateUtils.formatDotDateStrict(rb.getReward().getCreated() * 1000L));
            // Hidden by default; only viewPos 1, 2 or 3 make it visible below, so any other rank
            // stays invisible although its colours are still set.
            rh.rewardNum.setVisibility(View.INVISIBLE);

            // A null or empty message falls back to the gold_master_no_leave_message text.
            if (TextUtils.isEmpty(rb.getReward().getMessage())) {
                rh.rewardMsg.setText(R.string.gold_master_no_leave_message);
            } else {
                rh.rewardMsg.setText(rb.getReward().getMessage());
            }

            // The frame is reset before a badge frame may be loaded over it, so a row without a
            // badge never keeps a recycled row's frame.
            rh.userImgBg.setImageResource(R.drawable.nav_default_icon_bg);
            if (!TextUtils.isEmpty(rb.getUser().getBadge())) {
                // The user's badge field holds a JSON string, which Gson turns into BadgeUrlJson
                // before binding.
                BadgeUrlJson b = new Gson().fromJson(rb.getUser().getBadge(), BadgeUrlJson.class);
                bindBadges(rh, b);
            } else {
                // Without a badge, icons left over from a recycled row are removed.
                rh.badgesLayout.removeAllViews();
                if (isNight) {
                    rh.userName.setTextColor(context.getResources().getColor(R.color.night_text_color));
                } else {
                    rh.userName.setTextColor(context.getResources().getColor(R.color.color_1b));
                }
            }

            // The divider is hidden on the last row and on any row followed by a posId -2 header,
            // so no line sits at the end or directly above that header.
            if (position == rewards.size() - 1) {
                rh.divider.setVisibility(View.INVISIBLE);
            } else if (rewards.get(position + 1) != null && rewards.get(position + 1).getPosId() == -2) {
                rh.divider.setVisibility(View.INVISIBLE);
            } else {
                rh.divider.setVisibility(View.VISIBLE);
            }

            // The listener gets the position captured at bind time; setRewards rebinds all rows,
            // so the value is refreshed when the list is replaced.
            rh.userImgBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRewardClick(position);
                }
            });
            rh.rewardNum.setTextColor(context.getResources().getColor(R.color.color_ff));
            // viewPos 1, 2 and 3 get TOP1, TOP2 and TOP3 labels in color_ff text on gold, silver
            // and copper backgrounds.
            if (rb.getReward().getViewPos() == 1) {
                rh.rewardNum.setVisibility(View.VISIBLE);
                rh.rewardNum.setText("TOP1");
                rh.rewardNum.setBackgroundResource(R.drawable.full_gold_solid);
            } else if (rb.getReward().getViewPos() == 2) {
                rh.rewardNum.setText("TOP2");
                rh.rewardNum.setVisibility(View.VISIBLE);
                rh.rewardNum.setBackgroundResource(R.drawable.full_silver_solid);
            } else if (rb.getReward().getViewPos() == 3) {
                rh.rewardNum.setText("TOP3");
                rh.rewardNum.setVisibility(View.VISIBLE);
                rh.rewardNum.setBackgroundResource(R.drawable.full_copper_solid);
            } else {
                rh.rewardNum.setTextColor(context.getResources().getColor(R.color.color_53));
                rh.rewardNum.setBackgroundResource(R.drawable.full_normal_solid);
            }
        }

        // Night colours are applied after everything above, so they override the day values for
        // the views they touch.
        if (isNight) {
            applyNightMode(rh);
        }
    }

    /**
     * Adds one 18dp square icon per badge URL to badgesLayout, loads the badge frame around the
     * avatar and, when a colour string is present, uses it for the username.
     */
    private void bindBadges(RViewHolder rh, BadgeUrlJson b) {
        // One LayoutParams object is shared by every icon; its size is converted from dp, while
        // the margins of 5 are raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 18.0F), ScreenUtils.dp2px(context, 18.0F));
        params.setMargins(5, 5, 5, 5);
        params.weight = 1;
        // Clearing first stops icons from a recycled row from piling up alongside the new ones.
        rh.badgesLayout.removeAllViews();
        for (String s : b.getBadges()) {
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(params);
            GlideUtils.loadArticleIcon(iv, s, false);
            rh.badgesLayout.addView(iv);
        }

        GlideUtils.loadRoundedPlaceholder(rh.userImgBg, b.getFrame(), false, isNight);
        if (!TextUtils.isEmpty(b.getColor())) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot parse.
            rh.userName.setTextColor(Color.parseColor(b.getColor()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it applies the root layout params from the XML.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_reward_item, parent, false);
        return new RViewHolder(v);
    }

    /**
     * Recolours the row background, time, header text and background, message and divider; the
     * username colour is handled in onBindViewHolder and bindBadges.
     */
    private void applyNightMode(RViewHolder rh) {
        rh.reviewLayout.setBackgroundColor(context.getResources().getColor(R.color.night_bg_color));
        rh.userTime.setTextColor(context.getResources().getColor(R.color.night_text_color));
        rh.reviewType.setTextColor(context.getResources().getColor(R.color.tab_normal));
        rh.reviewType.setBackgroundColor(context.getResources().getColor(R.color.color_1c));

        rh.rewardMsg.setTextColor(context.getResources().getColor(R.color.night_text_color));

        rh.divider.setBackgroundColor(context.getResources().getColor(R.color.color_1c));
    }
}
