package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

/**
 * Result of putting a user on, or taking one off, the black list.
 */
public class BlackJsonBean {
    private int id;
    private boolean success;
    private String msg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
