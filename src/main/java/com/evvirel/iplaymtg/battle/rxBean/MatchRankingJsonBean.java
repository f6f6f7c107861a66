/*
 * Response holder for a ranking: the user's own rank as an int, their statistics as a
 * BattleMatchStateBean and the list of ranking entries. myRank reads 0 until it is set.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

import java.util.List;

//比赛排行榜
public class MatchRankingJsonBean extends BaseBean {

    private int myRank;
    private BattleMatchStateBean me;
    private List<RankingListBean> list;

    public int getMyRank() {
        return myRank;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    public BattleMatchStateBean getMe() {
        return me;
    }

    public void setMe(BattleMatchStateBean me) {
        this.me = me;
    }

    public List<RankingListBean> getList() {
        return list;
    }

    public void setList(List<RankingListBean> list) {
        this.list = list;
    }


}
