package com.evvirel.iplaymtg.common.bean;

/**
 * Common result fields of the server's replies: success flag, message and return code. The
 * subclasses add their own data.
 */
public class BaseBean {
    private boolean success;
    private String msg;
    private int retCode;
    private String retMsg;

    public boolean getSuccess() {
        return success;
    }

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

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
