/*
 * Shows the players of one match in a RecyclerView, one row per player. Each row's badge, rank
 * text, points and opacity depend on the match state and mode from the last updateMatch call.
 * updateMatch stores that state and mode, replaces or extends the player list by page, then
 * rebinds every row, and onBindViewHolder reads these shared fields on each bind. Clicking a row
 * either hands the player to the BattleMatchListener or opens HomePageActivity for that user id.
 * When the current user id is zero, the click opens the login screen instead.
 */
package com.evvirel.iplaymtg.battle.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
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
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchUserBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchPlayerJsonBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.battle.listener.BattleMatchListener;
import app.radio.floating.FloatWindow;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MatchPlayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Match state code from the last updateMatch. Only the four constants below change what a row
     * shows; any other value, including the starting 0, hides the state text.
     */
    private int matchState = 0;
    private static final int STATE_SIGN_UP = 3;
    private static final int STATE_SIGN_IN = 4;
    private static final int STATE_ROUND = 5;
    private static final int STATE_FINISHED = 6;
    /**
     * Match mode, compared with "round" ignoring case to decide whether round points appear. It
     * starts empty and is kept when an update carries an empty mode.
     */
    private String matchMode = "";
    /**
     * Id of the viewing user; a value of 0 sends every row click to the login screen.
     */
    private int currentUserId;
    private boolean highlighted;
    /**
     * Bit mask from the caller; only bit 0x1000 is tested, in the row click handler.
     */
    private int flags;

    /**
     * Must be called before any row click while bit 0x1000 of flags is set, because clicks on
     * other players call this listener directly.
     */
    public void setPlayerClickListener(BattleMatchListener playerClickListener) {
        this.playerClickListener = playerClickListener;
    }

    private BattleMatchListener playerClickListener;

    public MatchPlayerListAdapter(Context context, boolean highlighted, int currentUserId, int flags) {
        this.context = context;
        this.highlighted = highlighted;
        this.currentUserId = currentUserId;
        this.flags = flags;
    }


    /**
     * Builds the finished-match rank label. Ranks 1 and 2 map to their own string resources; any
     * other rank is the number followed by the strong suffix, so rank 4 gives "4" plus that
     * suffix. Ranks of 0 or below also get a label here, but bind then hides it.
     */
    private String formatRank(int rank) {
        StringBuffer stringBuffer = new StringBuffer();
        switch (rank) {
            case 1:
                stringBuffer.append(context.getString(R.string.champion));
                break;
            case 2:
                stringBuffer.append(context.getString(R.string.runner_up));
                break;
            default:
                stringBuffer.append(rank);
                stringBuffer.append(context.getString(R.string.strong));
                break;
        }
        return stringBuffer.toString();
    }

    /**
     * Backing list, created with the adapter and never reassigned. updateMatch changes it in
     * place, and getPlayers returns this same list.
     */
    private List<BattleMatchUserBean> players = new ArrayList<>();

    @Override
    public int getItemCount() {
        return players != null ? players.size() : 0;
    }


    /**
     * Inner class so it can read the adapter's context and highlighted flag. Highlight colours are
     * applied once, when the holder is created, so setHighlighted does not restyle holders that
     * already exist.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.conversation_logo)
        public CircleImageView conversationLogo;
        @Bind(R.id.winner_icon)
        public ImageView winnerIcon;
        @Bind(R.id.conversation_name)
        public TextView conversationName;
        @Bind(R.id.trophyIv)
        public ImageView trophyIv;
        @Bind(R.id.play_state_Iv)
        public ImageView playStateIv;
        @Bind(R.id.play_state_tv)
        public TextView playStateTv;
        @Bind(R.id.roundPoint_tv)
        public TextView roundPoint_tv;
        @Bind(R.id.item_content_rl)
        public RelativeLayout itemContentRl;
        @Bind(R.id.divider)
        public View dv;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.item_rl)
        public RelativeLayout itemRl;
        public ColorStateList defaultStateColors;

        public NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Captures the layout's own text colours so each bind can restore them after a row was
            // tinted green for sign-in or white for highlight.
            defaultStateColors = playStateTv.getTextColors();

            // The name is centred vertically and the divider gets 15dp side margins, both set in
            // code on top of the item layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) conversationName.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            conversationName.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) dv.getLayoutParams();
            dividerParams.setMargins(ScreenUtils.dp2px(context, 15f), 0, ScreenUtils.dp2px(context, 15f), 0);
            dv.setLayoutParams(dividerParams);
            if (highlighted) {
                conversationName.setTextColor(context.getResources().getColor(R.color.color_ff));
                roundPoint_tv.setTextColor(context.getResources().getColor(R.color.color_c0c0c0));
                dv.setBackgroundColor((context.getResources().getColor(R.color.color_52)));
                dv1.setBackgroundColor(context.getResources().getColor(R.color.color_787878));
                itemContentRl.setBackgroundResource(R.drawable.match_player_list_item_bg_n);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns NormalViewHolder.
        NormalViewHolder normalHolder = (NormalViewHolder) holder;
        final BattleMatchUserBean presetBattleBeans = players.get(position);
        normalHolder.conversationName.setText(presetBattleBeans.getUserName());
        GlideUtils.loadWithDefault(normalHolder.conversationLogo, presetBattleBeans.getUserHead(), 0, 0);
        // The bean is stored as the tag so the click handler reads the player from the clicked
        // view itself.
        normalHolder.itemContentRl.setTag(presetBattleBeans);
        // Rows are recycled, so these views are reset to hidden, default colour and full opacity
        // on every bind. Only the finished round-mode branch turns the first two back on.
        normalHolder.roundPoint_tv.setVisibility(View.GONE);
        normalHolder.dv1.setVisibility(View.GONE);
        normalHolder.playStateIv.setVisibility(View.GONE);
        normalHolder.playStateTv.setTextColor(normalHolder.defaultStateColors);
        normalHolder.itemContentRl.setAlpha(1);
        normalHolder.itemContentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BattleMatchUserBean bean = (BattleMatchUserBean) view.getTag();
                // A zero currentUserId is treated as no logged-in user.
                if (currentUserId != 0) {
                    // with this flag set, clicks on other players go to the listener
                    if ((flags & 0x1000) > 0) {
                        // The viewer's own row still opens the profile page rather than going to
                        // the listener.
                        if (currentUserId != bean.getUserId()) {
                            playerClickListener.onBattleMatchUser(bean);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, HomePageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("uid", bean.getUserId());
                            intent.putExtras(bundle);
                            FloatWindow.hide();
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, HomePageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("uid", bean.getUserId());
                        intent.putExtras(bundle);
                        FloatWindow.hide();
                        context.startActivity(intent);
                    }


                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }

            }
        });

        // In a finished match every row gets a rank label. Round mode also shows the points text
        // and the second divider.
        if (matchState == STATE_FINISHED) {
            if ("round".equalsIgnoreCase(matchMode)) {
                normalHolder.roundPoint_tv.setVisibility(View.VISIBLE);
                normalHolder.dv1.setVisibility(View.VISIBLE);
                Log.e("dv1", "=" + normalHolder.dv1.isShown());
                normalHolder.playStateTv.setVisibility(View.VISIBLE);
                // Points of 0 or less print as 0, so -3 shows "0" followed by the minute string.
                normalHolder.roundPoint_tv.setText((presetBattleBeans.getRoundPoint() > 0 ? presetBattleBeans.getRoundPoint() + "" : 0 + "") + context.getString(R.string.minute));
            }
            normalHolder.playStateTv.setText(formatRank(presetBattleBeans.getRank()));
            normalHolder.playStateTv.setVisibility(View.VISIBLE);
            if (highlighted) {
                normalHolder.playStateTv.setTextColor(context.getResources().getColor(R.color.color_ff));
            }
            // Ranks 1 and 2 get the winner icon, a trophy and a 16sp label. Other ranks hide both
            // icons and use 12sp, and rank 0 or below also hides the label that was just made
            // visible.
            switch (presetBattleBeans.getRank()) {
                case 1: {
                    normalHolder.winnerIcon.setVisibility(View.VISIBLE);
                    normalHolder.trophyIv.setVisibility(View.VISIBLE);
                    normalHolder.winnerIcon.setImageResource(R.drawable.match_winner);
                    normalHolder.trophyIv.setImageResource(R.drawable.match_winner_cup);
                    normalHolder.playStateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                }
                case 2: {
                    normalHolder.winnerIcon.setVisibility(View.VISIBLE);
                    normalHolder.trophyIv.setVisibility(View.VISIBLE);
                    normalHolder.winnerIcon.setImageResource(R.drawable.match_second_player);
                    normalHolder.trophyIv.setImageResource(R.drawable.match_winner_second_cup);
                    normalHolder.playStateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                }
                default: {
                    normalHolder.winnerIcon.setVisibility(View.GONE);
                    normalHolder.trophyIv.setVisibility(View.GONE);
                    normalHolder.playStateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    if (presetBattleBeans.getRank() <= 0) {
                        normalHolder.playStateTv.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        } else if (matchState == STATE_SIGN_UP || matchState == STATE_SIGN_IN) {
            if (presetBattleBeans.getSignined() == 1) {
                normalHolder.playStateIv.setVisibility(View.VISIBLE);
                normalHolder.playStateTv.setVisibility(View.VISIBLE);
                normalHolder.playStateTv.setText(R.string.besure_take_part_in_match);
                normalHolder.playStateTv.setTextColor(context.getResources().getColor(R.color.color_battle_sign_green));
            } else {
                normalHolder.playStateIv.setVisibility(View.GONE);
                normalHolder.playStateTv.setVisibility(View.GONE);
            }

        } else if (matchState == STATE_ROUND) {
            if ("round".equalsIgnoreCase(matchMode)) {
                normalHolder.playStateTv.setVisibility(View.VISIBLE);
                // As in the finished branch, points of 0 or less are shown as 0.
                normalHolder.playStateTv.setText((presetBattleBeans.getRoundPoint() > 0 ? presetBattleBeans.getRoundPoint() + "" : 0 + "") + context.getString(R.string.point));
            } else {
                normalHolder.playStateTv.setVisibility(View.GONE);
            }
            if (presetBattleBeans.getSignined() == 1) { //已签到者

                normalHolder.itemContentRl.setAlpha(1);
            } else { //未签到者
                normalHolder.itemContentRl.setAlpha(0.75f);
            }
        } else {
            // Any other state code, including the initial 0 before updateMatch, shows no state
            // text.
            normalHolder.playStateTv.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(context).inflate(R.layout.list_match_user_item_layout, null);
        return new NormalViewHolder(v);
    }

    public List<BattleMatchUserBean> getPlayers() {
        return players;
    }

    /**
     * Page 0 replaces the list and later pages append to it. The match state is always
     * overwritten, while the mode is only replaced when non-empty. A null player list adds nothing
     * but still triggers a refresh. notifyDataSetChanged rebinds all rows, so a new state restyles
     * rows from earlier pages too.
     */
    public void updateMatch(MatchPlayerJsonBean bean, int page) {
        matchState = bean.getMatch().getState();
        if (page == 0) {
            players.clear();
        }

        if (!TextUtils.isEmpty(bean.getMatch().getMode())) {
            matchMode = bean.getMatch().getMode();
        }
        if (bean.getPlayer() != null) {
            players.addAll(bean.getPlayer());
        }
        notifyDataSetChanged();
    }

    /**
     * Affects only holders created and rows bound after this call; no refresh is triggered here.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
