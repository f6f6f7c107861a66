/*
 * Holds a success flag, a message and a list of FireRecordBean, each stored and returned as is;
 * the list stays null until setFireRecord runs.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class UserFireListJson {

    private String msg;
    private boolean success;
    private List<FireRecordBean> fireRecord;

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<FireRecordBean> getFireRecord() {
        return fireRecord;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setFireRecord(List<FireRecordBean> fireRecord) {
        this.fireRecord = fireRecord;
    }

}
