/*
 * Holds a message envelope: a type string, a MsgBean, a notify string, a match id and
 * MatchMsgBean, and a message string, each reached through plain getters and setters.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import com.evvirel.iplaymtg.battle.rxBean.MatchMsgBean;

public class MsgAcceptBean {
    private MsgBean im_msg;
    private String im_notify;
    /**
     * An int that reads 0 until set; nothing ties it to match_msg, so the two can disagree.
     */
    private int match_id;
    private MatchMsgBean match_msg;
    private String msg;
    /**
     * A free String; no constants here limit which values it takes.
     */
    private String type;

    public MsgBean getIm_msg() {
        return im_msg;
    }

    public String getIm_notify() {
        return im_notify;
    }

    public int getMatch_id() {
        return match_id;
    }

    public MatchMsgBean getMatch_msg() {
        return match_msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public void setIm_msg(MsgBean im_msg) {
        this.im_msg = im_msg;
    }

    public void setIm_notify(String im_notify) {
        this.im_notify = im_notify;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public void setMatch_msg(MatchMsgBean match_msg) {
        this.match_msg = match_msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }
}
