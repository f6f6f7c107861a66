/*
 * Response holder extending BaseBean that carries a list of match chat messages as MatchMsgBean
 * objects; the list is null until setMsgList is called.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

import java.util.ArrayList;

public class MatchChatJson extends BaseBean {

    private ArrayList<MatchMsgBean> msgList;

    public ArrayList<MatchMsgBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(ArrayList<MatchMsgBean> msgList) {
        this.msgList = msgList;
    }
}
