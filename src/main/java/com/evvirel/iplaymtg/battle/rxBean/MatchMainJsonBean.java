/*
 * Response for the match home screen: the user's statistics, matches paired with user entries, the
 * user's own matches, notification messages and the ids of related group chats. All five fields
 * are null until set, and the class only stores and returns them.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

//比赛主页数据
public class MatchMainJsonBean extends BaseBean {
    private BattleMatchStateBean matchStat;
    private List<BattleMatchsBean> matchUser;
    /**
     * Holds boxed Integers, so elements may be null, and unboxing a null element throws
     * NullPointerException.
     */
    private ArrayList<Integer> groupChatIds;

    public ArrayList<Integer> getGroupChatIds() {
        return groupChatIds;
    }

    public void setGroupChatIds(ArrayList<Integer> groupChatIds) {
        this.groupChatIds = groupChatIds;
    }

    public List<MatchMsgBean> getNotify() {
        return notify;
    }

    public void setNotify(List<MatchMsgBean> notify) {
        this.notify = notify;
    }

    private List<MatchMsgBean> notify;

    public List<UserMatchsBean> getMyMatch() {
        return myMatch;
    }

    public void setMyMatch(List<UserMatchsBean> myMatch) {
        this.myMatch = myMatch;
    }

    private List<UserMatchsBean> myMatch;

    public BattleMatchStateBean getMatchStat() {
        return matchStat;
    }

    public void setMatchStat(BattleMatchStateBean matchStat) {
        this.matchStat = matchStat;
    }

    public List<BattleMatchsBean> getMatchUser() {
        return matchUser;
    }

    public void setMatchUser(List<BattleMatchsBean> matchUser) {
        this.matchUser = matchUser;
    }


}
