/*
 * Holds one response: an int result code and message, a success flag, a list of UrlBean entries
 * and an int oldId. Each getter and setter returns or stores its field unchanged, with no checks
 * or derived values, so an unset field reads as 0, false or null.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import com.evvirel.iplaymtg.news.bean.UrlBean;

import java.util.List;

public class ImgeUpOneJson {
    private int retCode;
    private String retMsg;
    private List<UrlBean> data;
    private int oldId;
    private boolean success;

    public List<UrlBean> getData() {
        return data;
    }

    public void setData(List<UrlBean> data) {
        this.data = data;
    }

    public int getOldId() {
        return oldId;
    }

    public void setOldId(int oldId) {
        this.oldId = oldId;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // Prints every field, including the data list through the list's own toString, so a null
        // list shows as null.
        return "ImgeUpOneJson{" +
                "retCode=" + retCode +
                ", retMsg='" + retMsg + '\'' +
                ", data=" + data +
                ", oldId=" + oldId +
                ", success=" + success +
                '}';
    }
}
