package com.evvirel.iplaymtg.common.bean;

/**
 * Reply to a vote: success, or the server's reason in msg.
 */
public class BaseVoteBean {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
