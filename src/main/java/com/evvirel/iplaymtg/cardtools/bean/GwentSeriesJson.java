/*
 * Wraps a success flag, a message and a series list behind plain accessors.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class GwentSeriesJson {
    /**
     * The list is typed as the base SeriesBean, so reading GwentSeriesBean fields needs a cast.
     * getList hands back this same list, not a copy.
     */
    private List<SeriesBean> list;
    private String msg;
    private boolean success;

    public List<SeriesBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setList(List<SeriesBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
