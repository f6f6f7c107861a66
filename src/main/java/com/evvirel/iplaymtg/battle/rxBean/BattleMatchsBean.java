/*
 * Bundles a match, a user's entry in it and a password string into one Serializable unit. Both
 * nested beans are Serializable too, so default Java serialization can write the whole object
 * graph.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import java.io.Serializable;

public class BattleMatchsBean implements Serializable {
    private BattleMatchBean match;
    private String password;
    private BattleMatchUserBean user;

    public BattleMatchBean getMatch() {
        return match;
    }

    public void setMatch(BattleMatchBean match) {
        this.match = match;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public BattleMatchUserBean getUser() {
        return user;
    }

    public void setUser(BattleMatchUserBean user) {
        this.user = user;
    }
}
