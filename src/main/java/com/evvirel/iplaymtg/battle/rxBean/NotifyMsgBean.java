/*
 * Wraps a list of MatchMsgBean entries under notify. The getter and setter pass the same list
 * reference through, and it is null until set.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import java.util.List;

public class NotifyMsgBean {

    private List<MatchMsgBean> notify;

    public List<MatchMsgBean> getNotify() {
        return notify;
    }

    public void setNotify(List<MatchMsgBean> notify) {
        this.notify = notify;
    }
}
