/*
 * Shows the current user's matches as cards in a RecyclerView, backed by a list of MatchVSBean
 * filled through appendMatches and updateMatch. onBindViewHolder decides which player is the
 * opponent by comparing matchuser1's id with myUserId. It then shows or hides parts of the card by
 * the match state and score state, and stores the bean, the opponent and their ids as view tags
 * that the click listeners read back. Ban/pick icons are laid out only after the containers are
 * measured. Actions go to the MatchActionListener, so setActionListener must be called before the
 * user can tap, and setBanPickMode governs whether a ban is still required.
 */
package com.evvirel.iplaymtg.battle.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.rxBean.MatchVSJsonBean.MatchVSBean;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.common.bean.KefuUserBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.google.gson.Gson;

import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.JsonUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;

public class MineLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<MatchVSBean> matches;
    private Gson gson;
    private MatchActionListener actionListener;
    /**
     * Compared with matchuser1's id to tell which side of each match is the current user; the
     * other side is treated as the opponent.
     */
    private int myUserId;
    /**
     * Any value above zero means banning is active; zero, the default before setBanPickMode,
     * disables every ban prompt.
     */
    private int banPickMode;
    /**
     * Read once per holder in the VSBattleItemViewHolder constructor, so changing it later would
     * not restyle holders that already exist.
     */
    private boolean darkMode;
    private boolean traditionalChinese;

    /**
     * The list starts empty, so getItemCount returns 0 until appendMatches supplies data.
     */
    public MineLineAdapter(Context context, boolean darkMode, int myUserId, boolean traditionalChinese) {
        matches = new ArrayList<>();
        this.context = context;
        this.darkMode = darkMode;
        this.myUserId = myUserId;
        this.traditionalChinese = traditionalChinese;
        gson = new Gson();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, and onCreateViewHolder ignores viewType anyway.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item's root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_battle_vs_layout, null);
        return new VSBattleItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MatchVSBean bean = matches.get(position);
        VSBattleItemViewHolder myTeamHolder = (VSBattleItemViewHolder) holder;
        // Builds the title from two string resources around the round and the mode, e.g. round 3
        // with mode BO3 gives the "di" text, then 3, then the "wheel" text, then "：BO3".
        myTeamHolder.battleTitleTv.setText(String.format(context.getString(R.string.di) + "%s" + context.getString(R.string.wheel) + "：%s", bean.getVS().getRound(), bean.getVS().getVSMode()));
        GlideUtils.loadWithDefault(myTeamHolder.vsUser0Icon, bean.getMatchuser1().getUserHead(), 0, 0);
        GlideUtils.loadWithDefault(myTeamHolder.vsUser1Icon, bean.getMatchuser2().getUserHead(), 0, 0);
        myTeamHolder.vsUser0NameTv.setText(bean.getMatchuser1().getUserName());
        myTeamHolder.vsUser1NameTv.setText(bean.getMatchuser2().getUserName());
        // The user is matchuser1 here, so matchuser2 is the opponent; the else branch mirrors this
        // with the roles swapped.
        if (bean.getMatchuser1().getUserId() == myUserId) {
            myTeamHolder.battlePlayerIdTv.setText(String.format(context.getString(R.string.opponet_game_id) + "： %s", bean.getMatchuser2().getGameName()));
            myTeamHolder.copyTv.setTag(bean.getMatchuser2().getGameName());
            try {
                // The ban button appears only when the opponent's Bp2 record exists, its banned
                // list is still empty and banning is active; any exception while checking hides
                // it.
                if (bean.getBp2() != null && TextUtils.isEmpty(bean.getBp2().getBanned()) && banPickMode > 0) {
                    myTeamHolder.banPickTv.setVisibility(View.VISIBLE);
                }else {
                    myTeamHolder.banPickTv.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                myTeamHolder.banPickTv.setVisibility(View.INVISIBLE);
            }

            // The opponent's user id is stored as the untagged tag, and the VS id under tag_first;
            // the banPickTv click listener reads both back as Integers.
            myTeamHolder.banPickTv.setTag(bean.getMatchuser2().getUserId());
            // Only the opponent's avatar carries a tag; clearing the user's own tag also removes a
            // stale value from a recycled holder, and makes that avatar's click return early.
            myTeamHolder.vsUser1Icon.setTag(bean.getMatchuser2());
            myTeamHolder.vsUser0Icon.setTag(null);
        } else {
            myTeamHolder.battlePlayerIdTv.setText(String.format(context.getString(R.string.opponet_game_id) + "： %s", bean.getMatchuser1().getGameName()));
            myTeamHolder.copyTv.setTag(bean.getMatchuser1().getGameName());
            try {
                if (bean.getBp1() != null && TextUtils.isEmpty(bean.getBp1().getBanned()) && banPickMode > 0) {
                    myTeamHolder.banPickTv.setVisibility(View.VISIBLE);
                }else {
                    myTeamHolder.banPickTv.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                myTeamHolder.banPickTv.setVisibility(View.INVISIBLE);
            }
            myTeamHolder.banPickTv.setTag(bean.getMatchuser1().getUserId());
            myTeamHolder.vsUser0Icon.setTag(bean.getMatchuser1());
            myTeamHolder.vsUser1Icon.setTag(null);
        }
        myTeamHolder.banPickTv.setTag(R.id.tag_first, bean.getVS().getId());

        // Resets the score, info, result icon, appeal button and button background on every bind,
        // because holders are recycled; each state below then turns on only what it needs.
        myTeamHolder.vsScoreTv.setVisibility(View.GONE);
        myTeamHolder.battleInfo0.setVisibility(View.GONE);
        myTeamHolder.battleResultIconv.setVisibility(View.GONE);
        myTeamHolder.battleAppealTv.setVisibility(View.VISIBLE);
        myTeamHolder.functionBtnTv.setTag(bean);
        myTeamHolder.battleAppealTv.setTag(bean);
        myTeamHolder.functionBtnTv.setBackgroundColor(ContextCompat.getColor(context, R.color.a_transparent_background));
        // Only states -1, 0, 1 and 2 are handled; any other value keeps the reset defaults.
        switch (bean.getVS().getState()) {
            // State -1 shows the info line and an appeal button with a stroked background, and
            // hides the time and the separate appeal text.
            case -1:
                myTeamHolder.battleInfo0.setVisibility(View.VISIBLE);
                myTeamHolder.vsTimeTv.setVisibility(View.GONE);
                myTeamHolder.battleAppealTv.setVisibility(View.GONE);
                myTeamHolder.functionBtnTv.setVisibility(View.VISIBLE);
                myTeamHolder.functionBtnTv.setBackgroundResource(R.drawable.bg_color_stroke_ff_r31);
                myTeamHolder.functionBtnTv.setText(R.string.want_appeal);
                break;
            case 0:
                myTeamHolder.vsTimeTv.setVisibility(View.VISIBLE);
                myTeamHolder.functionBtnTv.setVisibility(View.VISIBLE);
                myTeamHolder.functionBtnTv.setText(R.string.frome_game_start);
                // State 0 shows a countdown to the match's start time.
                myTeamHolder.vsTimeTv.setText(DateUtils.formatCountdown(bean.getVS().getVSStart()));
                break;
            case 1:
                myTeamHolder.vsTimeTv.setVisibility(View.VISIBLE);
                myTeamHolder.functionBtnTv.setVisibility(View.VISIBLE);
                // Score states 0 and 2 show the "issue result" prompt on a stroked background;
                // states 1 and 3 show the waiting text on the transparent background set above.
                switch (bean.getScoreState()) {
                    case 0:
                        myTeamHolder.functionBtnTv.setBackgroundResource(R.drawable.bg_color_stroke_ff_r31);
                        myTeamHolder.functionBtnTv.setText(R.string.issue_performance);
                        break;
                    case 1:
                        myTeamHolder.functionBtnTv.setText(R.string.have_issue_performance_wait);
                        break;
                    case 2:
                        myTeamHolder.functionBtnTv.setBackgroundResource(R.drawable.bg_color_stroke_ff_r31);
                        myTeamHolder.functionBtnTv.setText(R.string.issue_performance);
                        break;
                    case 3:
                        myTeamHolder.functionBtnTv.setText(R.string.have_issue_performance_wait);
                        break;
                }
                // The reminder text shows only once the opponent's record has a non-empty banned
                // list; otherwise the time view is made invisible but still keeps its space.
                if (bean.getMatchuser1().getUserId() == myUserId) {
                    if (bean == null || bean.getBp2() == null || TextUtils.isEmpty(bean.getBp2().getBanned())) {
                        myTeamHolder.vsTimeTv.setVisibility(View.INVISIBLE);
                    } else {
                        myTeamHolder.vsTimeTv.setText(bean.getRemind());
                    }
                } else {
                    if (bean == null || bean.getBp1() == null || TextUtils.isEmpty(bean.getBp1().getBanned())) {
                        myTeamHolder.vsTimeTv.setVisibility(View.INVISIBLE);
                    } else {
                        myTeamHolder.vsTimeTv.setText(bean.getRemind());
                    }
                }
                break;
            case 2:
                myTeamHolder.vsScoreTv.setVisibility(View.VISIBLE);
                // The final score reads as the first score, " ：", then the second, e.g. "2 ：1".
                myTeamHolder.vsScoreTv.setText(String.format("%s ：%s", bean.getVS().getFinalScore1(), bean.getVS().getFinalScore2()));
                myTeamHolder.vsTimeTv.setVisibility(View.VISIBLE);
                myTeamHolder.battleAppealTv.setVisibility(View.GONE);
                myTeamHolder.functionBtnTv.setVisibility(View.INVISIBLE);
                myTeamHolder.battleResultIconv.setVisibility(View.VISIBLE);
                myTeamHolder.vsTimeTv.setText(bean.getRemind());
                if (bean.getVS().getWinnerId() == myUserId) {
                    // The winner id decides win or lose, and traditionalChinese picks the _tw
                    // image variant.
                    myTeamHolder.battleResultIconv.setImageResource(traditionalChinese ? R.drawable.match_win_tw : R.drawable.match_win);
                } else {
                    myTeamHolder.battleResultIconv.setImageResource(traditionalChinese ? R.drawable.match_lose_tw : R.drawable.match_lose);
                }

                break;
        }
        // position 0 aligns bp1's icons to the left in playerPbRl; position 1 aligns bp2's icons
        // to the right in battlePbRl.
        renderBanPickIcons(myTeamHolder.playerPbRl, bean.getBp1(), 0);
        renderBanPickIcons(myTeamHolder.battlePbRl, bean.getBp2(), 1);
        myTeamHolder.copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the opponent's game name, stored earlier as this view's tag, to the
                // clipboard.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText((String) v.getTag());
                ToastUtils.showToastWithAppContext(context.getString(R.string.had_copy));
            }
        });
        myTeamHolder.vsUser1Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                MatchVSBean.Matchuser1Bean user = (MatchVSBean.Matchuser1Bean) v.getTag();
                // Reads a support-user JSON from the "iplaymtg" preferences; when nothing is
                // stored, Gson parses the empty default to null and no chat opens.
                KefuUserBean kefuUserBean = JsonUtils.getInstance().getGson().fromJson(context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getString("kefu_user", ""), KefuUserBean.class);
                if (kefuUserBean != null)
                    ChatActivity.start(context, kefuUserBean.getGamekefu(), 1, "gamekefu", user.getUserName());
            }
        });
        myTeamHolder.vsUser0Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                MatchVSBean.Matchuser1Bean user = (MatchVSBean.Matchuser1Bean) v.getTag();
                KefuUserBean kefuUserBean = JsonUtils.getInstance().getGson().fromJson(context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getString("kefu_user", ""), KefuUserBean.class);
                if (kefuUserBean != null)
                    ChatActivity.start(context, kefuUserBean.getGamekefu(), 1, "gamekefu", user.getUserName());
            }
        });

        myTeamHolder.banPickTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tags are set on every bind, so the casts match what was stored;
                // actionListener must be set before this is tapped.
                actionListener.onBanPickClick((Integer) v.getTag(),(Integer) v.getTag(R.id.tag_first));
            }
        });
        myTeamHolder.battleAppealTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code -1 asks the listener to handle an appeal for this match.
                actionListener.onMatchStateClick((MatchVSBean) v.getTag(), -1);
            }
        });
        myTeamHolder.functionBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bean from the tag at click time, so it reflects the latest bind of
                // this recycled view.
                MatchVSBean bean = (MatchVSBean) v.getTag();
                // Only states -1 and 1 act; taps in states 0 and 2 do nothing.
                switch (bean.getVS().getState()) {
                    case -1:
                        actionListener.onMatchStateClick((MatchVSBean) v.getTag(), -1);
                        break;
                    case 1:
                        switch (bean.getScoreState()) {
                            case 0:
                            case 2:
                                // Before a result can be issued, an opponent who still needs a ban
                                // blocks it with a toast; otherwise request code 0 is sent.
                                if (bean.getMatchuser1().getUserId() == myUserId) {
                                    if (bean.getBp2() != null && TextUtils.isEmpty(bean.getBp2().getBanned()) && banPickMode > 0) {
                                        ToastUtils.showToastWithAppContext(context.getString(R.string.first_ban_rival_occupation));
                                        return;
                                    }
                                } else {
                                    if (bean.getBp1() != null && TextUtils.isEmpty(bean.getBp1().getBanned()) && banPickMode > 0) {
                                        ToastUtils.showToastWithAppContext(context.getString(R.string.first_ban_rival_occupation));
                                        return;
                                    }
                                }
                                actionListener.onMatchStateClick((MatchVSBean) v.getTag(), 0);
                                break;
                        }
                        break;
                }
            }
        });
    }

    // Lays out the ban/pick icons four per row once the container has been measured.
    private void renderBanPickIcons(LinearLayout pbVLayout, MatchVSBean.Bp1Bean bp1, int position) {
        // Width is zero until the container has been measured, so the work waits for the next
        // global layout.
        pbVLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once for each bind.
                pbVLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                try {
                    if (pbVLayout.getMeasuredWidth() == 0) {
                        return;
                    }
                    // Old icons are cleared before the null check, so a recycled holder with no
                    // icon data ends up empty.
                    pbVLayout.removeAllViews();
                    // Four square icons share the width less 10dp, e.g. a 730px width with 10dp as
                    // 30px gives (730 − 30) / 4 = 175px.
                    int size = (pbVLayout.getWidth() - ScreenUtils.dp2px(context, 10)) / 4;
                    if (bp1 == null || TextUtils.isEmpty(bp1.getBPIcon())) {
                        return;
                    }

                    // BPIcon holds a JSON array of icon URLs, and pick a comma list that lines up
                    // with it by index; any parse error is printed and ends the rendering.
                    JSONArray jsonArray = new JSONArray(bp1.getBPIcon());
                    String[] picks = bp1.getPick().split(",");
                    String[] bans = TextUtils.isEmpty(bp1.getBanned()) ? new String[0] : bp1.getBanned().split(",");
                    LinearLayout pbHLayout = null;
                    View view;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Starts a new row every four icons, so six icons give rows of four and
                        // two.
                        if (i % 4 == 0) {
                            pbHLayout = new LinearLayout(context);
                            pbHLayout.setOrientation(LinearLayout.HORIZONTAL);
                            pbHLayout.setGravity(position == 0 ? Gravity.LEFT : Gravity.RIGHT);
                            pbVLayout.addView(pbHLayout);
                        }
                        view = LayoutInflater.from(context).inflate(R.layout.item_battle_faction_layout, null);
                        ImageView factionIv = (ImageView) view.findViewById(R.id.faction_iv);
                        ImageView factionBanIv = (ImageView) view.findViewById(R.id.faction_ban_iv);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                        view.setLayoutParams(layoutParams);
                        view.setPadding(ScreenUtils.dp2px(context, 1), ScreenUtils.dp2px(context, 1),
                                ScreenUtils.dp2px(context, 1), ScreenUtils.dp2px(context, 1));
                        // Loads the icon at index i, trimmed of surrounding spaces.
                        GlideUtils.loadWithDefault(factionIv, jsonArray.get(i).toString().trim(), 0, 0);
                        factionBanIv.setVisibility(View.GONE);
                        for (String ban : bans) {
                            // Icon i gets the ban overlay when picks[i] equals any banned entry,
                            // e.g. picks "a,b,c" with banned "b" marks the second icon.
                            if (i < picks.length && picks[i].equals(ban)) {
                                factionBanIv.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                        // pbHLayout is never null here, because index 0 always creates the first
                        // row.
                        pbHLayout.addView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must be set before any click, since every listener calls it without a null check.
     */
    public void setActionListener(MatchActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Changing this does not redraw rows already bound; it takes effect at the next bind.
     */
    public void setBanPickMode(int banPickMode) {
        this.banPickMode = banPickMode;
    }

    /**
     * Page 0 replaces the list, and later pages append. A null list adds nothing.
     */
    public void appendMatches(ArrayList<MatchVSBean> matches, int page) {
        // Page 0 replaces the list and later pages append, e.g. page 0 then page 1 of 10 items
        // each gives 20 rows.
        if (page == 0) {
            this.matches.clear();
        }
        if (matches == null) {
            // Still notifies, so a cleared page 0 with no data shows as empty.
            notifyDataSetChanged();
            return;
        }
        this.matches.addAll(matches);
        notifyDataSetChanged();
    }

    /**
     * Replaces the first match with the same VS id in place, keeping its position, and redraws
     * only that row.
     */
    public void updateMatch(MatchVSBean updateBean) {
        int position = 0;
        for (MatchVSBean bean : matches) {
            if (bean.getVS().getId() == updateBean.getVS().getId()) {
                matches.remove(position);
                matches.add(position, updateBean);
                break;
            }
            position++;
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        if (matches != null) {
            return matches.size();
        }
        return 0;
    }

    public class VSBattleItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.battle_title_tv)
        public TextView battleTitleTv;
        @Bind(R.id.battle_info_0)
        public TextView battleInfo0;
        @Bind(R.id.battle_appeal_tv)
        public TextView battleAppealTv;
        @Bind(R.id.function_btn_tv)
        public TextView functionBtnTv;
        @Bind(R.id.vs_time_tv)
        public TextView vsTimeTv;
        @Bind(R.id.vs_score_tv)
        public TextView vsScoreTv;
        @Bind(R.id.vs_user_0_icon)
        public CircleImageView vsUser0Icon;
        @Bind(R.id.vs_user_0_name_tv)
        public TextView vsUser0NameTv;
        @Bind(R.id.vs_user_1_icon)
        public CircleImageView vsUser1Icon;
        @Bind(R.id.vs_user_1_name_tv)
        public TextView vsUser1NameTv;
        @Bind(R.id.vs_up_rl)
        public RelativeLayout vsUpRl;
        @Bind(R.id.player_pb_rl)
        public LinearLayout playerPbRl;
        @Bind(R.id.ban_pick_tv)
        public TextView banPickTv;
        @Bind(R.id.battle_pb_rl)
        public LinearLayout battlePbRl;
        @Bind(R.id.root_ll)
        public LinearLayout root_ll;
        @Bind(R.id.battle_result_icon)
        public ImageView battleResultIconv;
        @Bind(R.id.faction_rl)
        public RelativeLayout factionRl;
        @Bind(R.id.battle_player_id_tv)
        public TextView battlePlayerIdTv;
        @Bind(R.id.copy_tv)
        public TextView copyTv;
        @Bind(R.id.vs_down_rl)
        public RelativeLayout vsDownRl;

        /**
         * As an inner class, the holder reads the adapter's darkMode and context; binding must
         * come first because the dark styling uses the bound views.
         */
        public VSBattleItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            if (darkMode) {
                root_ll.setBackgroundResource(R.drawable.mine_line_item_bg_n);
                battlePlayerIdTv.setTextColor(ContextCompat.getColor(context, R.color.color_battle_sign_cb));
                copyTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
            }
        }
    }

    /**
     * onMatchStateClick receives -1 for an appeal or 0 to issue a result; onBanPickClick receives
     * the opponent's user id and the VS id.
     */
    public interface MatchActionListener {
        public void onMatchStateClick(MatchVSBean matchVSBean, int requestCode);
        public void onBanPickClick(int userId ,int vsId);
    }
}
