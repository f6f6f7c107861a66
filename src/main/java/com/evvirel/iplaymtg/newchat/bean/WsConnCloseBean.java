/*
 * Carries the three values of a websocket close as a plain object: the close code, the reason
 * text, and whether the remote side closed it, so the close can be passed on.
 */
package com.evvirel.iplaymtg.newchat.bean;

/**
 * Bus event: the support websocket closed (onClose arguments).
 */
public class WsConnCloseBean {
    private int code;
    private String reason;
    private boolean remote;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

}
