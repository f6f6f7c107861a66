/*
 * Response holder extending BaseBean with two independent lists, factions and user accounts. The
 * class does not link their elements or check their sizes, and both lists are null until set.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

import java.util.List;

public class MatchFactionJsonBean extends BaseBean {

    private List<MatchFactionBean> faction;
    private List<UserAccountBean> userAccount;

    public List<MatchFactionBean> getFaction() {
        return faction;
    }

    public List<UserAccountBean> getUserAccount() {
        return userAccount;
    }

    public void setFaction(List<MatchFactionBean> faction) {
        this.faction = faction;
    }

    public void setUserAccount(List<UserAccountBean> userAccount) {
        this.userAccount = userAccount;
    }



}
