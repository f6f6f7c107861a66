/*
 * Feeds the battle home list through one RecyclerView adapter that keeps a mixed list of beans and
 * picks a row layout from each bean's class. setMainData rebuilds or extends that list from a
 * MatchMainJsonBean in a fixed order: stats header, the user's own matches, a login placeholder, a
 * notice row, a section title, then the match list. setLoggedIn and updateBattleState edit the
 * list in place. getItemViewType maps each bean to a TYPE_ constant, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills it using day or night resources chosen by isNight.
 * Taps open MatchActivity, UserMatchListActivity or the login screen, and the two title labels
 * report to a TabClickListener.
 */
package com.evvirel.iplaymtg.battle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.activity.MatchActivity;
import com.evvirel.iplaymtg.battle.activity.UserMatchListActivity;
import com.evvirel.iplaymtg.battle.rxBean.BattleMainTitleBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchStateBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchsBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleStateBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchMainJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.NotifyMsgBean;
import com.evvirel.iplaymtg.battle.rxBean.UserMatchsBean;
import com.evvirel.iplaymtg.view.HorizontalScorllTextView;

import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞技场首页列表Adapter
 */
@SuppressWarnings({"unchecked", "rawtypes","AccessStaticViaInstance"})
public class BattleMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 参加战斗的类型
     */
    private static final int TYPE_JOIN_MATCH = 1;
    /**
     * 未登录类型
     */
    private static final int TYPE_NO_LOGIN = 5;
    private static final int TYPE_RESERVED = 2;
    /**
     * 用户类型
     */
    private static final int TYPE_USER_HEADER = 0;
    /**
     * 标题类型
     */
    private static final int TYPE_TITLE = 3;
    /**
     * 普通项目类型
     */
    private static final int TYPE_NORMAL_MATCH = 4;
    /**
     * 消息类型
     */
    private static final int TYPE_MESSAGE = 6;
    // The context is used for strings, colours, inflation and dip conversion, and every click
    // handler starts its activity from it.
    private Context context;
    // title and state are read only in setMainData when box is 0, where they are copied into
    // titleBean. Changing them later shows nothing until the next fresh load.
    private String title;
    private String state;
    /**
     * 是否已登录
     */
    private boolean loggedIn = false;
    /**
     * 列表项
     */
    private List items = new ArrayList<>();
    /**
     * 夜间模式
     */
    private boolean isNight;
    /**
     * 标题位置
     */
    private int titlePosition = -1;

    // tabListener receives 0 from the first title label and 1 from the second. It is expected to
    // be set through setTabListener before a title label is tapped.
    private TabClickListener tabListener;
    // titleBean is created once and then reused. Each fresh load puts the same instance back into
    // items with the current title and state.
    private BattleMainTitleBean titleBean;

    public BattleMainAdapter(Context context) {
        this.context = context;
    }

    // These static accessors let the anonymous click listeners in onBindViewHolder reach this
    // adapter's listener and context through BattleMainAdapter.this.
    public static TabClickListener getTabListener(BattleMainAdapter battleMainAdapter) {
        return battleMainAdapter.tabListener;
    }

    public static Context getContext(BattleMainAdapter battleMainAdapter) {
        return battleMainAdapter.context;
    }

    // The prize line is chosen from the money and fire amounts. Both positive gives the label,
    // then ¥money, a space, and fire with its unit, so money 100 and fire 50 give "¥100 50" plus
    // the unit. Fire alone gives only fire and its unit, and money alone gives only ¥money. Every
    // other pair, such as both zero or one negative, falls through to the nothing string.
    private String buildRewardText(BattleMatchBean match) {
        StringBuffer rewardInfo = new StringBuffer();
        rewardInfo.append(context.getString(R.string.total_prize_pool) + ": ");
        if (match.getRewardFire() > 0 && match.getRewardMoney() > 0) {
            rewardInfo.append("¥");
            rewardInfo.append(match.getRewardMoney());
            rewardInfo.append(" ");
            rewardInfo.append(match.getRewardFire());
            rewardInfo.append(context.getString(R.string.user_fire));
        } else {
            if (match.getRewardFire() > 0 && match.getRewardMoney() == 0) {
                rewardInfo.append(match.getRewardFire());
                rewardInfo.append(context.getString(R.string.user_fire));
            } else {
                if (match.getRewardFire() == 0 && match.getRewardMoney() > 0) {
                    rewardInfo.append("¥");
                    rewardInfo.append(match.getRewardMoney());
                } else {
                    rewardInfo.append(context.getString(R.string.nothing));
                }
            }
        }
        return rewardInfo.toString();
    }

    /**
     * 打开用户列表
     */
    private void openUserMatchList(View v) {
        Intent intent = new Intent();
        intent.setClass(context, UserMatchListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开登录
     */
    private void openLogin(View v) {
        UserManager.getInstance().openLoginDefault(context);
    }

    /**
     * 设置数据
     */
    public void setMainData(MatchMainJsonBean mainBean, int box) {
        // A box of 0 marks a fresh load: the list is cleared and the title row can be added again.
        // Any other value appends the new data after the rows already present.
        if (box == 0) {
            items.clear();
        }
        // The stats bean goes first, so on a fresh load it takes position 0. getItemViewType draws
        // it as the login prompt when its id is -1 and as the user header otherwise.
        if (mainBean.getMatchStat() != null) {
            items.add(mainBean.getMatchStat());
        }

        if (null != mainBean.getMyMatch()) {
            items.addAll(mainBean.getMyMatch());
        }

        // The placeholder state bean is added only when logged out and nothing has been added yet.
        // On an appended page this happens only if the list was still empty.
        if (!loggedIn && items.isEmpty()) {
            items.add(new BattleMatchStateBean());
        }

        // All notices are wrapped into a single NotifyMsgBean, so any number of them makes one
        // message row. A null or empty notice list adds no row.
        if (mainBean.getNotify() != null && mainBean.getNotify().size() > 0) {
            NotifyMsgBean notifyMsgBean = new NotifyMsgBean();
            notifyMsgBean.setNotify(mainBean.getNotify());
            items.add(notifyMsgBean);
        }

        // The title row is added only on a fresh load that carries a match list, and it goes
        // directly before that list. Its index becomes titlePosition once getItemViewType meets
        // it.
        if (null != mainBean.getMatchUser()) {
            if (box == 0) {
                if (null == titleBean) {
                    titleBean = new BattleMainTitleBean();
                }
                titleBean.setTitle(title);
                titleBean.setState(state);
                items.add(titleBean);
            }
            items.addAll(mainBean.getMatchUser());
        }
        // A full refresh is used because adding or clearing rows can shift every position.
        notifyDataSetChanged();
    }

    // Each call with false inserts a new state bean at index 0 and shifts all rows down by one. A
    // call with true only stores the flag, which setMainData checks on its next call.
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        if (loggedIn == false) {
            items.add(0, new BattleMatchStateBean());
        }
        notifyDataSetChanged();
    }

    // Rebinding every row makes each holder re-apply the day or night colours and drawables.
    public void setNightMode(boolean isNight) {
        this.isNight = isNight;
        notifyDataSetChanged();
    }

    /**
     * 设置大战状态
     */
    public void updateBattleState(BattleStateBean bean) {
        // Scans the whole list and, for each BattleMatchsBean whose match id equals the incoming
        // user's match id, replaces its user and refreshes only that row. Rows of other classes
        // are skipped, and if no id matches nothing changes.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof BattleMatchsBean) {
                if (((BattleMatchsBean) items.get(i)).getMatch().getId() == bean.getUser().getMatchId()) {
                    ((BattleMatchsBean) items.get(i)).setUser(bean.getUser());
                    notifyItemChanged(i);
                }
            }
        }
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取数据条数
     */
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 获取视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // The bean classes are tested in a fixed order and the first match wins. The title branch
        // also stores its position in titlePosition, so isTitleAtOrBefore depends on this method
        // having been called for the title row. An exception, such as an index out of range, is
        // printed and the adapter's default type is returned.
        try {
            if (items.get(position) instanceof BattleMatchsBean) {
                //普通项目
                return TYPE_NORMAL_MATCH;
            } else if (items.get(position) instanceof BattleMainTitleBean) {
                //标题
                titlePosition = position;
                return TYPE_TITLE;
            } else if (items.get(position) instanceof BattleMatchStateBean) {
                // A state bean whose id is -1 is drawn as the login prompt image. Any other id is
                // drawn as the user stats header.
                if (((BattleMatchStateBean) items.get(position)).getId() == -1) {
                    return TYPE_NO_LOGIN;
                } else {
                    return TYPE_USER_HEADER;
                }
            } else if (items.get(position) instanceof UserMatchsBean) {
                //参与的战斗
                return TYPE_JOIN_MATCH;
            } else if (items.get(position) instanceof NotifyMsgBean) {
                //消息
                return TYPE_MESSAGE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getItemViewType(position);
    }

    /**
     * 获取列表项目
     */
    public List getItems() {
        // This returns the adapter's own list rather than a copy, so a caller that changes it must
        // notify the adapter itself.
        return items;
    }

    /**
     * 此位置是否在标题位置或其下方
     */
    public boolean isTitleAtOrBefore(int position) {
        // This returns false until the title row has been typed at least once. After that, with
        // the title at position 3, positions 3 and 5 give true and position 2 gives false.
        if (titlePosition < 0) {
            return false;
        }
        return titlePosition <= position;
    }

    /**
     * 绑定数据
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        BattleMainTitleBean titleBean;
        BattleMatchStateBean battleMatchStateBean;
        UserMatchsBean userMatchsBean;
        BattleMatchsBean battleMatchsBean;

        // Each branch re-runs getItemViewType for the position, then casts the holder and the bean
        // to the pair that onCreateViewHolder and getItemViewType tie to that constant. The casts
        // depend on that pairing staying in step.
        if (getItemViewType(position) == TYPE_TITLE) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleBean = (BattleMainTitleBean) items.get(position);
            titleViewHolder.currentTagTx.setText(titleBean.getTitle());
            titleViewHolder.currentTag1Tx.setText(titleBean.getState());

            // Night and day each set the background, both label colours and both arrow icons, so a
            // recycled title row never keeps the other mode's look.
            if (isNight) {
                titleViewHolder.titleRl.setBackgroundColor(context.getResources().getColor(R.color.color_4a));
                titleViewHolder.currentTagTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
                titleViewHolder.iconView.setImageResource(R.drawable.nav_match_down_night);
                titleViewHolder.currentTag1Tx.setTextColor(context.getResources().getColor(R.color.night_title_color));
                titleViewHolder.icon1View.setImageResource(R.drawable.nav_match_down_night);
            } else {
                titleViewHolder.titleRl.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                titleViewHolder.currentTagTx.setTextColor(context.getResources().getColor(R.color.color_444444));
                titleViewHolder.iconView.setImageResource(R.drawable.nav_match_down_day);
                titleViewHolder.currentTag1Tx.setTextColor(context.getResources().getColor(R.color.color_444444));
                titleViewHolder.icon1View.setImageResource(R.drawable.nav_match_down_day);
            }

            // Click listeners are set again on every bind, replacing any left on a recycled
            // holder. The first label sends tab 0 and the second sends tab 1.
            titleViewHolder.currentTagTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTabListener(BattleMainAdapter.this).onTabSelected(0);
                }
            });

            titleViewHolder.currentTag1Tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTabListener(BattleMainAdapter.this).onTabSelected(1);
                }
            });

        } else if (getItemViewType(position) == TYPE_JOIN_MATCH) {
            PlayViewHolder playViewHolder = (PlayViewHolder) holder;
            userMatchsBean = (UserMatchsBean) items.get(position);
            // Without both a match and a user, the row shows a data error, clears the info text
            // and returns before its tag and click listener are set.
            if (userMatchsBean.getMatch() == null || userMatchsBean.getUser() == null) {
                playViewHolder.userMatchTitleTv.setText(R.string.data_error);
                playViewHolder.userMatchInfoTv.setText("");
                return;
            }
            // The info text starts with the match title in brackets, followed by a part that
            // depends on the state. For example, title Cup in state 4 gives "[Cup]", the match
            // start label, a space and the start time to the minute.
            StringBuilder userInfo = new StringBuilder();
            userInfo.append("[");
            userInfo.append(userMatchsBean.getMatch().getTitle());
            userInfo.append("]");
            // Only states 3 to 6 add a state-specific part. For any other state the info text is
            // just the bracketed title.
            if (userMatchsBean.getMatch().getState() == 3) {
                playViewHolder.userMatchTitleTv.setText(R.string.yout_match_need_sign);
                userInfo.append(context.getString(R.string.end_time_of_sign) + " ");
                userInfo.append(DateUtils.formatDateTimeMinute(userMatchsBean.getMatch().getSigninOver()));
            } else if (userMatchsBean.getMatch().getState() == 4) {
                playViewHolder.userMatchTitleTv.setText(R.string.you_have_game_start);
                userInfo.append(context.getString(R.string.start_time_of_match) + " ");
                userInfo.append(DateUtils.formatDateTimeMinute(userMatchsBean.getMatch().getMatchStart()));
            } else if (userMatchsBean.getMatch().getState() == 5) {
                playViewHolder.userMatchTitleTv.setText(R.string.you_game_starting);
                // The underway_num format receives the match's round state as its argument.
                userInfo.append(String.format(context.getString(R.string.underway_num), userMatchsBean.getMatch().getRoundState()));
            } else if (userMatchsBean.getMatch().getState() == 6) {
                playViewHolder.userMatchTitleTv.setText(context.getString(R.string.game_end) + " ");
                // The ranking text is joined from three string resources around a %s slot, and
                // that slot receives the user's rank; rank 3 puts 3 there.
                userInfo.append(String.format(context.getString(R.string.congratulation_ranking) + context.getString(R.string.di) + "%s" + context.getString(R.string.name_single),
                        userMatchsBean.getUser().getRank()));
            }
            playViewHolder.userMatchInfoTv.setText(userInfo.toString().trim());
            // The bean is stored as the row's tag and read back in the click listener, so a tap
            // uses the bean that was bound to this view most recently.
            playViewHolder.userMatchRl.setTag(userMatchsBean);
            playViewHolder.userMatchRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    UserMatchsBean userMatchsBean = (UserMatchsBean) view.getTag();
                    // A finished match (state 6) opens MatchActivity with module 2. States 4 and 5
                    // use module 0, and every other state uses module 1. Each case passes the
                    // match id under matchId.
                    if (userMatchsBean.getMatch().getState() == 6) {
                        intent.setClass(getContext(BattleMainAdapter.this), MatchActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("matchId", userMatchsBean.getMatch().getId());
                        bundle.putInt("module", 2);
                        intent.putExtras(bundle);
                        getContext(BattleMainAdapter.this).startActivity(intent);
                    } else {
                        intent.setClass(getContext(BattleMainAdapter.this), MatchActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("matchId", userMatchsBean.getMatch().getId());
                        bundle.putInt("module", (userMatchsBean.getMatch().getState() == 4 || userMatchsBean.getMatch().getState() == 5) ? 0 : 1);
                        intent.putExtras(bundle);
                        getContext(BattleMainAdapter.this).startActivity(intent);
                    }
                }
            });

        } else if (getItemViewType(position) == TYPE_USER_HEADER) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            battleMatchStateBean = (BattleMatchStateBean) items.get(position);

            userViewHolder.battleUserName.setText(battleMatchStateBean.getUserName());
            GlideUtils.loadGlideWithState(userViewHolder.headerBgIv, battleMatchStateBean.getBackground(), 15, true, isNight);

            userViewHolder.battleLookMoreTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserMatchList(v);
                }
            });
            // Each total is written as caption, blank line, then number, so the value sits two
            // lines below its caption.
            userViewHolder.battleAllNumTx.setText(context.getString(R.string.total_encounter) + "\n\n" + battleMatchStateBean.getTotalVS());
            userViewHolder.battleAllWinNumTx.setText(context.getString(R.string.total_wins) + "\n\n" + battleMatchStateBean.getTotalWin());
            // With no wins, the rate is written as 0% without dividing. Otherwise it is integer
            // division of wins times 100 by total encounters, so 7 wins out of 9 gives 700/9 =
            // 77%, truncated rather than rounded.
            if (battleMatchStateBean.getTotalWin() == 0) {
                userViewHolder.battleAllPerNumTx.setText(context.getString(R.string.over_all) + "\n\n" + 0 + "%");
            } else {
                userViewHolder.battleAllPerNumTx.setText(context.getString(R.string.over_all) + "\n\n" + (battleMatchStateBean.getTotalWin() * 100) / (battleMatchStateBean.getTotalVS()) + "%");
            }

        } else if (getItemViewType(position) == TYPE_NORMAL_MATCH) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            battleMatchsBean = (BattleMatchsBean) items.get(position);
            GlideUtils.loadGlideWithState(normalViewHolder.battleImgIv, battleMatchsBean.getMatch().getImgBig(), 5, true, isNight);
            GlideUtils.loadGlideWithState(normalViewHolder.battleGameIconIv, battleMatchsBean.getMatch().getImgSmall(), 0, true, isNight);
            normalViewHolder.battleTitleTv.setText(String.format(context.getResources().getString(R.string.match_title_day), battleMatchsBean.getMatch().getTitle()));
            normalViewHolder.battleBeginTimeTv.setText(context.getString(R.string.start_time) + "：" + DateUtils.formatMonthDayTime(battleMatchsBean.getMatch().getMatchStart()));
            // The player count goes into the match_reward_day format as a single
            // "registered/number" string, so 12 registered out of 32 places gives 12/32.
            normalViewHolder.playerNumTv.setText(String.format(context.getResources().getString(R.string.match_reward_day),
                    battleMatchsBean.getMatch().getRegistered() + "/" + battleMatchsBean.getMatch().getNumber()));
            normalViewHolder.rewardNumTv.setText(buildRewardText(battleMatchsBean.getMatch()));
            // TextUtils.isEmpty is true for both null and empty, so the format label is hidden in
            // either case and shown only when it has text.
            if (!TextUtils.isEmpty(battleMatchsBean.getMatch().getFormat())) {
                normalViewHolder.battleTypeTv.setVisibility(View.VISIBLE);
                normalViewHolder.battleTypeTv.setText(battleMatchsBean.getMatch().getFormat());
            } else {
                normalViewHolder.battleTypeTv.setVisibility(View.GONE);
            }

            // The applied label is shown only when the bean carries a user, and it is hidden
            // otherwise.
            if (battleMatchsBean.getUser() != null) {
                normalViewHolder.battleStateTv.setVisibility(View.VISIBLE);
                normalViewHolder.battleStateTv.setText(R.string.have_apply);
            } else {
                normalViewHolder.battleStateTv.setVisibility(View.GONE);
            }

            // Visibility and text size are reset before the switch because a recycled holder may
            // still have the single-label look of state 1 or 6, or the 14 size that state 1 sets.
            normalViewHolder.battleTimeSecondTv.setVisibility(View.VISIBLE);
            normalViewHolder.battleTimeControlStateTv.setVisibility(View.VISIBLE);
            normalViewHolder.battleControlStateTv.setVisibility(View.GONE);
            normalViewHolder.battleControlStateTv.setTextSize(11);
            // States 0, 2, 3, 4 and 5 show a caption plus a time taken from the matching
            // timestamp. States 1 and 6 hide both and show one status label instead.
            switch (battleMatchsBean.getMatch().getState()) {
                //报名未开始
                case 0:
                    normalViewHolder.battleTimeControlStateTv.setText(R.string.start_time_of_apply);
                    normalViewHolder.battleTimeSecondTv.setText(DateUtils.formatDateOrTime(battleMatchsBean.getMatch().getRegisterStart()));
                    break;
                case 1:
                    normalViewHolder.battleTimeSecondTv.setVisibility(View.GONE);
                    normalViewHolder.battleTimeControlStateTv.setVisibility(View.GONE);
                    normalViewHolder.battleControlStateTv.setVisibility(View.VISIBLE);
                    normalViewHolder.battleControlStateTv.setText(R.string.applying);
                    normalViewHolder.battleControlStateTv.setTextSize(14);
                    break;
                case 2:
                    normalViewHolder.battleTimeControlStateTv.setText(R.string.start_time_of_sign);
                    normalViewHolder.battleTimeSecondTv.setText(DateUtils.formatDateOrTime(battleMatchsBean.getMatch().getSigninStart()));
                    break;
                case 3:
                    normalViewHolder.battleTimeControlStateTv.setText(R.string.end_time_of_sign);
                    normalViewHolder.battleTimeSecondTv.setText(DateUtils.formatDateOrTime(battleMatchsBean.getMatch().getSigninOver()));
                    break;
                case 4:
                    normalViewHolder.battleTimeControlStateTv.setText(R.string.start_time_of_match);
                    normalViewHolder.battleTimeSecondTv.setText(DateUtils.formatDateOrTime(battleMatchsBean.getMatch().getMatchStart()));
                    break;
                case 5:
                    normalViewHolder.battleTimeControlStateTv.setText(R.string.end_time_of_match);
                    normalViewHolder.battleTimeSecondTv.setText(DateUtils.formatDateOrTime(battleMatchsBean.getMatch().getMatchOver()));
                    break;
                case 6:
                    normalViewHolder.battleTimeSecondTv.setVisibility(View.GONE);
                    normalViewHolder.battleTimeControlStateTv.setVisibility(View.GONE);
                    normalViewHolder.battleControlStateTv.setVisibility(View.VISIBLE);
                    normalViewHolder.battleControlStateTv.setText(R.string.match_have_end);
                    break;
            }

            normalViewHolder.itemRl.setTag(battleMatchsBean);
            normalViewHolder.itemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    BattleMatchsBean matchsBean = (BattleMatchsBean) view.getTag();
                    intent.setClass(getContext(BattleMainAdapter.this), MatchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("matchId", matchsBean.getMatch().getId());
                    // Here module is 0 for states 4 and 5 and 1 for every other state, finished
                    // matches included. The joined-match row, by contrast, sends 2 for state 6.
                    bundle.putInt("module", (matchsBean.getMatch().getState() == 4 || matchsBean.getMatch().getState() == 5) ? 0 : 1);
                    intent.putExtras(bundle);
                    getContext(BattleMainAdapter.this).startActivity(intent);
                }
            });

            // Only the status labels, the title and the two dividers switch colour between modes.
            // The other labels keep the colours from their layout.
            if (isNight) {
                normalViewHolder.battleControlStateTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                normalViewHolder.battleTimeControlStateTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                normalViewHolder.battleTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                normalViewHolder.battleDv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                normalViewHolder.battleDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            } else {
                normalViewHolder.battleControlStateTv.setTextColor(context.getResources().getColor(R.color.color_444444));
                normalViewHolder.battleTimeControlStateTv.setTextColor(context.getResources().getColor(R.color.color_444444));
                normalViewHolder.battleTitleTv.setTextColor(context.getResources().getColor(R.color.color_444444));
                normalViewHolder.battleDv.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
                normalViewHolder.battleDv1.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
            }

        } else if (getItemViewType(position) == TYPE_NO_LOGIN) {
            NoLoginViewHolder noLoginViewHolder = (NoLoginViewHolder) holder;
            if (isNight) {
                noLoginViewHolder.iconView.setImageResource(R.drawable.match_no_login_icon_n);
            } else {
                noLoginViewHolder.iconView.setImageResource(R.drawable.match_no_login_icon_d);
            }
            // Tapping the prompt image opens the default login screen through UserManager.
            noLoginViewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLogin(v);
                }
            });

        } else if (getItemViewType(position) == TYPE_MESSAGE) {
            MsgViewHolder messageFrameLayout = (MsgViewHolder) holder;
            NotifyMsgBean notifyMsgBean = (NotifyMsgBean) items.get(position);
            // The whole notice bean is passed to the scrolling view, which receives every notice
            // at once.
            messageFrameLayout.messageView.setText(notifyMsgBean);
            // Returning true consumes each touch in this listener, so the view's own touch
            // handling never runs.
            messageFrameLayout.messageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            messageFrameLayout.messageView.setHorizontalScrollBarEnabled(false);
            if (isNight) {
                messageFrameLayout.messageView.setBackgroundResource(R.drawable.full_525252_solid);
            } else {
                messageFrameLayout.messageView.setBackgroundResource(R.drawable.full_f7f7f7_solid);
            }
            messageFrameLayout.messageView.setIsNight(isNight);
            // Padding of 10dp on every side is set at each bind, along with the background and the
            // night flag.
            messageFrameLayout.messageView.setPadding(ScreenUtils.dip2px(context, 10.0F), ScreenUtils.dip2px(context, 10.0F),
                    ScreenUtils.dip2px(context, 10.0F), ScreenUtils.dip2px(context, 10.0F));

        }
    }

    /**
     * 根据视图类型，创建视图
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View normalView;
        View titleView;
        View headView;
        View userView;
        // Layout-backed types inflate their XML. The login prompt and the message row are built in
        // code and given LinearLayout or FrameLayout params here. Their holder constructors then
        // cast and adjust those params, so the params class set here must match the cast there.
        if (viewType == TYPE_NORMAL_MATCH) {
            normalView = LayoutInflater.from(context).inflate(R.layout.item_battle_normal_layout, null);
            return new NormalViewHolder(normalView);
        } else if (viewType == TYPE_TITLE) {
            titleView = LayoutInflater.from(context).inflate(R.layout.item_battle_title_layout, null);
            return new TitleViewHolder(titleView);
        } else if (viewType == TYPE_USER_HEADER) {
            headView = LayoutInflater.from(context).inflate(R.layout.item_battle_head_user_layout, null);
            return new UserViewHolder(headView);
        } else if (viewType == TYPE_JOIN_MATCH) {
            userView = LayoutInflater.from(context).inflate(R.layout.item_battle_join_match_layout, null);
            return new PlayViewHolder(userView);
        } else if (viewType == TYPE_NO_LOGIN) {
            ImageView ivNoLogin = new ImageView(context);
            ivNoLogin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new NoLoginViewHolder(ivNoLogin);
        } else if (viewType == TYPE_MESSAGE) {
            HorizontalScorllTextView frameLayout = new HorizontalScorllTextView(context);

            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            return new MsgViewHolder(frameLayout);
        }

        return null;
    }

    public void setTabListener(TabClickListener tabListener) {
        this.tabListener = tabListener;
    }

    public interface TabClickListener {
        void onTabSelected(int tab);
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.battle_dv)
        public View battleDv;
        @Bind(R.id.battle_img_iv)
        public ImageView battleImgIv;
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
        @Bind(R.id.battle_time_second_tv)
        public TextView battleTimeSecondTv;
        @Bind(R.id.battle_time_control_rl)
        public RelativeLayout battleTimeControlRl;
        @Bind(R.id.battle_control_state_tv)
        public TextView battleControlStateTv;
        @Bind(R.id.item_rl)
        public RelativeLayout itemRl;
        @Bind(R.id.battle_dv1)
        public View battleDv1;
        @Bind(R.id.player_num_tv)
        public TextView playerNumTv;
        @Bind(R.id.reward_num_tv)
        public TextView rewardNumTv;

        public NormalViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @Bind fields through the matching ViewBinder in this
            // package.
            ButterKnife.bind(this, itemView);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.current_tag_tx)
        public TextView currentTagTx;
        @Bind(R.id.icon_view)
        public ImageView iconView;
        @Bind(R.id.current_tag1_tx)
        public TextView currentTag1Tx;
        @Bind(R.id.icon1_view)
        public ImageView icon1View;
        @Bind(R.id.title_rl)
        public RelativeLayout titleRl;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.header_bg_iv)
        public ImageView headerBgIv;
        @Bind(R.id.battle_user_name)
        public TextView battleUserName;
        @Bind(R.id.battle_look_more_tx)
        public TextView battleLookMoreTx;
        @Bind(R.id.battle_all_num_tx)
        public TextView battleAllNumTx;
        @Bind(R.id.battle_all_win_num_tx)
        public TextView battleAllWinNumTx;
        @Bind(R.id.battle_all_per_num_tx)
        public TextView battleAllPerNumTx;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class PlayViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_match_title_tv)
        public TextView userMatchTitleTv;
        @Bind(R.id.user_match_info_tv)
        public TextView userMatchInfoTv;
        @Bind(R.id.user_match_look_tv)
        public TextView userMatchLookMore;
        @Bind(R.id.user_match_rl)
        public RelativeLayout userMatchRl;

        public PlayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // This holder is an inner class so it can use the adapter's context for screen measures and
    // dip conversion.
    public class NoLoginViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public NoLoginViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView;
            // The cast relies on onCreateViewHolder having given the image LinearLayout params.
            // Height is 22% of the width returned by ScreenUtils.getWindowWidth, truncated, so
            // 1080 gives 237 pixels. Margins are 10dp on every side.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            ll.height = (int) (ScreenUtils.getWindowWidth(context) * 0.22d);
            ll.width = LinearLayout.LayoutParams.MATCH_PARENT;
            ll.setMargins(ScreenUtils.dip2px(context, 10.0F), ScreenUtils.dip2px(context, 10.0F),
                    ScreenUtils.dip2px(context, 10.0F), ScreenUtils.dip2px(context, 10.0F));
            iconView.setLayoutParams(ll);
        }
    }

    public class MsgViewHolder extends RecyclerView.ViewHolder {
        public HorizontalScorllTextView messageView;

        public MsgViewHolder(View itemView) {
            super(itemView);
            messageView = (HorizontalScorllTextView) itemView;
            // The cast relies on the FrameLayout params set in onCreateViewHolder. The row gets
            // 10dp margins on the left, right and bottom, and none on top.
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) messageView.getLayoutParams();
            lf.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            lf.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lf.setMargins(ScreenUtils.dip2px(context, 10.0F), 0, ScreenUtils.dip2px(context, 10.0F), ScreenUtils.dip2px(context, 10.0F));
            messageView.setLayoutParams(lf);
        }
    }
}
