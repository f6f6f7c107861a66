/*
 * Couples a rank number with a BattleMatchStateBean user. rank defaults to 0 and user to null
 * until set, and nothing validates either.
 */
package com.evvirel.iplaymtg.battle.rxBean;

public class RankingListBean {
    private int rank;
    private BattleMatchStateBean user;

    public int getRank() {
        return rank;
    }

    public BattleMatchStateBean getUser() {
        return user;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUser(BattleMatchStateBean user) {
        this.user = user;
    }
}
