/*
 * Holds a response with a success flag, a message and a list typed as MagicSeriesBean, so unlike
 * MagicSeriesJson its elements expose the subclass accessors without a cast.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class MagicSeriesAllJson {
    private List<MagicSeriesBean> list;
    private String msg;
    private boolean success;

    public List<MagicSeriesBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setList(List<MagicSeriesBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
