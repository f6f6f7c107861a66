/*
 * Response holder extending BaseBean that pairs one match with its list of participant entries.
 * Each BattleMatchUserBean is stored as given, and the list is null until setPlayer is called.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

import java.util.ArrayList;

//比赛参与人员
public class MatchPlayerJsonBean extends BaseBean {


    private BattleMatchBean match;
    private ArrayList<BattleMatchUserBean> player;

    public BattleMatchBean getMatch() {
        return match;
    }

    public void setMatch(BattleMatchBean match) {
        this.match = match;
    }

    public ArrayList<BattleMatchUserBean> getPlayer() {
        return player;
    }

    public void setPlayer(ArrayList<BattleMatchUserBean> player) {
        this.player = player;
    }
}
