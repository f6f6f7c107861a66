/*
 * Pairs a match with its list of MatchFactionBean picks, on top of BaseBean. Both fields start
 * null, and the getters return the stored references unchanged rather than copies.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

import java.util.List;

public class PickInfoJsonBean extends BaseBean {
    private BattleMatchBean match;
    private List<MatchFactionBean> pick;

    public BattleMatchBean getMatch() {
        return match;
    }

    public List<MatchFactionBean> getPick() {
        return pick;
    }

    public void setMatch(BattleMatchBean match) {
        this.match = match;
    }

    public void setPick(List<MatchFactionBean> pick) {
        this.pick = pick;
    }
}
