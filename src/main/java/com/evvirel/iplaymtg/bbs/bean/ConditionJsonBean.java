/*
 * Wraps a ConditionBean in data together with a success flag. data stays null until set, so it
 * must be checked before use.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class ConditionJsonBean {
    private ConditionBean data;
    private boolean success;

    public ConditionBean getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(ConditionBean data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
