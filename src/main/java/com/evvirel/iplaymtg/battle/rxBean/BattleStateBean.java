/*
 * Response holder that adds a match, a message and a user entry to BaseBean.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

public class BattleStateBean extends BaseBean {
   private BattleMatchBean match;
   private String message;
   private BattleMatchUserBean matchUser;

   public BattleMatchBean getMatch() {
       return match;
   }

    public void setMatch(BattleMatchBean match) {
        this.match = match;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The accessors are named getUser and setUser while the field is matchUser. Mapping by field
     * name sees matchUser, but tools that go by bean properties see user.
     */
    public BattleMatchUserBean getUser() {
        return matchUser;
    }

    public void setUser(BattleMatchUserBean user) {
        this.matchUser = user;
    }
}
