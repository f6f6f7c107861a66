/*
 * Shows the user's own matches in a RecyclerView, one card per UserMatchsBean. setMatchData fills
 * the shared items list: page 0 replaces it and later pages append to it. onBindViewHolder sets
 * images, prize text, title, times, player count and a label that depends on the match state. It
 * also adds a click listener that opens MatchActivity. The nightMode flag is read at bind time to
 * pick colors. The inner NormalViewHolder sizes its image from the screen width and fixes the
 * width of the state label.
 */
package com.evvirel.iplaymtg.battle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.activity.MatchActivity;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchsBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchMainJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.UserMatchsBean;

import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BattleUserMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is an untyped list. onBindViewHolder casts every entry to UserMatchsBean. getItems
     * returns this same list object, so any change made through it is not followed by a notify
     * call.
     */
    private List items = new ArrayList();
    /**
     * getItemViewType returns this for BattleMatchsBean entries. onCreateViewHolder ignores the
     * view type and builds the same holder in every case.
     */
    private static final int MATCHS_VIEW_TYPE = 4;
    private Context context;
    /**
     * Read at each bind, so a change only shows on rows bound after it.
     */
    private boolean nightMode;
    private String keyword;

    public BattleUserMatchAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    /**
     * Builds the prize-pool line from the match's money and fire amounts. For example, money 100
     * and fire 50 give the label, then ":¥100 50", then the fire unit. Money 0 and fire 50 gives
     * the label and "50" plus the fire unit. Any other combination, including both zero or a
     * negative amount, ends in the "nothing" string.
     */
    private String buildRewardText(BattleMatchBean matchDed) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(context.getString(R.string.total_prize_pool) + ":");

        if (matchDed.getRewardFire() > 0 && matchDed.getRewardMoney() > 0) {
            stringBuffer.append("¥");
            stringBuffer.append(matchDed.getRewardMoney());
            stringBuffer.append(" ");
            stringBuffer.append(matchDed.getRewardFire());
            stringBuffer.append(context.getString(R.string.user_fire));

        } else if (matchDed.getRewardFire() > 0 && matchDed.getRewardMoney() == 0) {
            stringBuffer.append(matchDed.getRewardFire());
            stringBuffer.append(context.getString(R.string.user_fire));

        } else if (matchDed.getRewardFire() == 0 && matchDed.getRewardMoney() > 0) {

            stringBuffer.append("¥");
            stringBuffer.append(matchDed.getRewardMoney());

        } else {
            stringBuffer.append(context.getString(R.string.nothing));
        }
        return stringBuffer.toString();
    }


    /**
     * Adds up the width of each character, rounding each one up to a whole pixel. For example, two
     * characters 6.2 px wide give 7 + 7 = 14. A null or empty text returns 0 before the paint is
     * used.
     */
    public static int measureTextWidth(Paint p, String text) {
        if (text == null || text.length() <= 0) {
            return 0;
        }
        int meausureSpace = 0;
        int len = text.length();
        float[] widths = new float[len];
        p.getTextWidths(text, widths);
        for (int j = 0; j < len; j++) {
            meausureSpace += (int) Math.ceil(widths[j]);
        }
        return meausureSpace;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which counts as zero rows.
        return (items != null ? items.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // BattleMatchsBean entries report type 4. All other entries get the default type from the
        // superclass, which is 0.
        if (items.get(position) instanceof BattleMatchsBean) {
            return MATCHS_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    public List getItems() {
        return items;
    }

    /**
     * Page 0 replaces the list and any other page appends to it. Entries with a null match or a
     * null user are dropped, and duplicates are not filtered. bean itself must not be null.
     */
    public void setMatchData(MatchMainJsonBean bean, int page) {
        if (page == 0) {
            this.items.clear();
        }
        // A null myMatch list adds nothing. On page 0 the list has already been cleared, so the
        // adapter shows no rows.
        if (bean.getMyMatch() != null) {
            for (UserMatchsBean matchsBean : bean.getMyMatch()) {
                if (matchsBean.getMatch() != null && matchsBean.getUser() != null) {
                    this.items.add(matchsBean);
                }
            }
        }
        // The whole list is refreshed even when a page is only appended.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, int posotion) {
        // Both casts assume the holder came from onCreateViewHolder and the item is a
        // UserMatchsBean.
        NormalViewHolder holder = (NormalViewHolder) hd;
        UserMatchsBean matchDed = (UserMatchsBean) items.get(posotion);
        // setMatchData already drops entries missing a match or user. This check still protects
        // against entries added some other way, such as through getItems; such a row keeps
        // whatever its recycled holder last showed.
        if (matchDed.getMatch() != null && matchDed.getUser() != null) {
            GlideUtils.loadGlideWithState(holder.battleImgIv, matchDed.getMatch().getImgBig(), 0, true, nightMode);
            GlideUtils.loadGlideWithState(holder.battleGameIconIv, matchDed.getMatch().getImgSmall(), 0, true, nightMode);
            holder.rewardNumTv.setText(buildRewardText(matchDed.getMatch()));
            holder.battleTitleTv.setText(String.format(context.getResources().getString(R.string.match_title_day), matchDed.getMatch().getTitle()));
            // The start time follows a full-width colon, unlike the ASCII colon used in the prize
            // text.
            holder.battleBeginTimeTv.setText(context.getString(R.string.start_time) + "：" + DateUtils.formatMonthDayTime(matchDed.getMatch().getMatchStart()));

            // Fills the format string with "registered/number", for example "12/32".
            holder.playerNumTv.setText(String.format(context.getResources().getString(R.string.match_reward_day), matchDed.getMatch().getRegistered() + "/" + matchDed.getMatch().getNumber()));
            if (TextUtils.isEmpty(matchDed.getMatch().getFormat())) {
                holder.battleTypeTv.setVisibility(View.GONE);
            } else {
                holder.battleTypeTv.setVisibility(View.VISIBLE);
                holder.battleTypeTv.setText(matchDed.getMatch().getFormat());
            }
            // These defaults are reset on every bind because holders are recycled. Case 6 hides
            // the time row and shows the control label instead. Without this reset, a holder
            // reused from a finished match would keep that layout.
            holder.battleStateTv.setVisibility(View.GONE);
            holder.battleTimeSecondTv.setVisibility(View.VISIBLE);
            holder.battleTimeControlStateTv.setVisibility(View.VISIBLE);
            holder.battleControlStateTv.setVisibility(View.GONE);
            // States 0 to 5 each pair a label with one timestamp: registration start or end,
            // sign-in start or end, and match start or end.
            switch (matchDed.getMatch().getState()) {
                case 0:
                    holder.battleTimeControlStateTv.setText(R.string.start_time_of_apply);
                    holder.battleTimeSecondTv.setText(DateUtils.formatDateOrTime(matchDed.getMatch().getRegisterStart()));
                    break;
                case 1:
                    holder.battleTimeControlStateTv.setText(R.string.end_time_of_apply);
                    holder.battleTimeSecondTv.setText(DateUtils.formatDateOrTime(matchDed.getMatch().getRegisterOver()));
                    break;
                case 2:
                    holder.battleTimeControlStateTv.setText(R.string.start_time_of_sign);
                    holder.battleTimeSecondTv.setText(DateUtils.formatDateOrTime(matchDed.getMatch().getSigninStart()));
                    break;
                case 3:
                    holder.battleTimeControlStateTv.setText(R.string.end_time_of_sign);
                    holder.battleTimeSecondTv.setText(DateUtils.formatDateOrTime(matchDed.getMatch().getSigninOver()));
                    break;
                case 4:
                    holder.battleTimeControlStateTv.setText(R.string.start_time_of_match);
                    holder.battleTimeSecondTv.setText(DateUtils.formatDateOrTime(matchDed.getMatch().getMatchStart()));
                    break;
                case 5:
                    holder.battleTimeControlStateTv.setText(R.string.end_time_of_match);
                    holder.battleTimeSecondTv.setText(DateUtils.formatDateOrTime(matchDed.getMatch().getMatchOver()));
                    break;
                // Finished match. A rank of 0 shows the "ended" text at 11sp. Any other rank is
                // wrapped in the two rank strings at 14sp; for example, rank 3 gives the first
                // string, then "3", then the second.
                case 6:
                    holder.battleTimeSecondTv.setVisibility(View.GONE);
                    holder.battleTimeControlStateTv.setVisibility(View.GONE);
                    holder.battleControlStateTv.setVisibility(View.VISIBLE);
                    if (matchDed.getUser().getRank() == 0) {
                        holder.battleControlStateTv.setText(R.string.match_have_end);
                        holder.battleControlStateTv.setTextSize(11);
                    } else {
                        holder.battleControlStateTv.setText(context.getString(R.string.di) + "" + matchDed.getUser().getRank() + context.getString(R.string.name_single));
                        holder.battleControlStateTv.setTextSize(14);
                    }
                    break;
            }
            // The listener reads the bean from the tag when clicked, not from a captured variable.
            // Rebinding the holder therefore updates what the click opens.
            holder.itemRl.setTag(matchDed);
            holder.itemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    UserMatchsBean bean = ((UserMatchsBean) v.getTag());
                    intent.setClass(context, MatchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("matchId", bean.getMatch().getId());
                    // module is 0 when the match state is 4 or 5 and 1 for every other state. For
                    // example, state 6 sends 1.
                    bundle.putInt("module", bean.getMatch().getState() == 4 || bean.getMatch().getState() == 5 ? 0 : 1);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // Both branches set the same five views. A recycled row therefore never keeps the
            // other mode's colors.
            if (nightMode) {
                holder.battleControlStateTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                holder.battleTimeControlStateTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                holder.battleTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                holder.battleDv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                holder.battleDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            } else {
                holder.battleControlStateTv.setTextColor(context.getResources().getColor(R.color.color_444444));
                holder.battleTimeControlStateTv.setTextColor(context.getResources().getColor(R.color.color_444444));
                holder.battleTitleTv.setTextColor(context.getResources().getColor(R.color.color_444444));
                holder.battleDv.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
                holder.battleDv1.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses item_battle_normal_layout, whatever view type i is.
        View view = LayoutInflater.from(context).inflate(R.layout.item_battle_normal_layout, null);
        return new NormalViewHolder(view);
    }

    /**
     * No notify call is made here. Rows already on screen keep their colors until they are bound
     * again.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * An inner class, so the constructor can read the adapter's context.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.battle_dv)
        public View battleDv;
        @Bind(R.id.battle_img_iv)
        public ImageView battleImgIv;
        @Bind(R.id.root_rl)
        public RelativeLayout root_rl;
        @Bind(R.id.battle_type_tv)
        public TextView battleTypeTv;
        @Bind(R.id.battle_state_tv)
        public TextView battleStateTv;
        @Bind(R.id.battle_begin_time_tv)
        public TextView battleBeginTimeTv;
        @Bind(R.id.battle_game_icon_iv)
        public ImageView battleGameIconIv;
        @Bind(R.id.battle_title_tv)
        public TextView battleTitleTv;
        @Bind(R.id.battle_time_control_state_tv)
        public TextView battleTimeControlStateTv;
        @Bind(R.id.battle_control_state_tv)
        public TextView battleControlStateTv;
        @Bind(R.id.battle_time_second_tv)
        public TextView battleTimeSecondTv;
        @Bind(R.id.battle_time_control_rl)
        public RelativeLayout battleTimeControlRl;
        @Bind(R.id.battle_dv1)
        public View battleDv1;
        @Bind(R.id.player_num_tv)
        public TextView playerNumTv;
        @Bind(R.id.reward_num_tv)
        public TextView rewardNumTv;
        @Bind(R.id.item_rl)
        public RelativeLayout itemRl;

        public NormalViewHolder(View view) {
            super(view);
            // Must run before the layout-param reads below, because the fields stay null until it
            // runs.
            ButterKnife.bind(this, view);
            //动态设置图片比例大小
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) battleImgIv.getLayoutParams();
            // The image is 32% of the window width, and its height is 57% of that width. For
            // example, a 1080 px window gives 345 px wide by 196 px high, with integer division at
            // each step.
            int width = (ScreenUtils.getWindowWidth(context) * 32) / 100;
            imageParams.height = (width * 57) / 100;
            imageParams.width = width;
            battleImgIv.setLayoutParams(imageParams);

            // Sets the label's width to the measured width of a fixed sample string drawn in the
            // label's own paint. This keeps the label the same width whatever text it later shows.
            int windowWidth = measureTextWidth(battleControlStateTv.getPaint(), "000000-00-00");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) battleControlStateTv.getLayoutParams();
            params.width = windowWidth;
            battleControlStateTv.setLayoutParams(params);
        }
    }

}
