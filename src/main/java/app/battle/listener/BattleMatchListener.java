/*
 * Callback that receives a BattleMatchUserBean for a matched battle user.
 */
package app.battle.listener;

import com.evvirel.iplaymtg.battle.rxBean.BattleMatchUserBean;

public interface BattleMatchListener {
    void onBattleMatchUser(BattleMatchUserBean matchUserBean);
}
