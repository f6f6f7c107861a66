/*
 * Pairs a BattleMatchBean with a BattleMatchUserBean. Both are stored and returned as the given
 * references, null until their setters run, and no link between them is checked.
 */
package com.evvirel.iplaymtg.battle.rxBean;

public class UserMatchsBean {
    private BattleMatchBean match;
    private BattleMatchUserBean user;

    public BattleMatchBean getMatch() {
        return match;
    }

    public BattleMatchUserBean getUser() {
        return user;
    }

    public void setMatch(BattleMatchBean match) {
        this.match = match;
    }

    public void setUser(BattleMatchUserBean user) {
        this.user = user;
    }


}
