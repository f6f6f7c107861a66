/*
 * Holds a list of MsgBean with a message string and success flag.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import java.util.ArrayList;

public class MsgListJsonBean {
    private String msg;
    /**
     * Starts null; getMsgs returns the stored ArrayList itself, so edits through it change this
     * bean.
     */
    private ArrayList<MsgBean> msgs;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public ArrayList<MsgBean> getMsgs() {
        return msgs;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgs(ArrayList<MsgBean> msgs) {
        this.msgs = msgs;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
