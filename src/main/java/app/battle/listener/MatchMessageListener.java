/*
 * Callback with separate hooks for a sent and a received MatchMsgBean.
 */
package app.battle.listener;

import com.evvirel.iplaymtg.battle.rxBean.MatchMsgBean;

public interface MatchMessageListener {
    void onMatchMessageSent(MatchMsgBean matchMsgBean);
    void onMatchMessageReceived(MatchMsgBean matchMsgBean);
}
