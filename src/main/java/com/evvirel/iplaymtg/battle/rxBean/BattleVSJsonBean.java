/*
 * Response holder extending BaseBean that carries a single versus-match object of the nested
 * MatchVSBean type of MatchVSJsonBean; it is null until setMatchVS is called.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

//vs比赛数据
public class BattleVSJsonBean extends BaseBean {

    private MatchVSJsonBean.MatchVSBean matchVS;

    public MatchVSJsonBean.MatchVSBean getMatchVS() {
        return matchVS;
    }

    public void setMatchVS(MatchVSJsonBean.MatchVSBean matchVS) {
        this.matchVS = matchVS;
    }
}
