/*
 * Holds a response with a success flag, a message and a list typed as the base SeriesBean, so
 * elements may be any SeriesBean subtype and reading MagicSeriesBean fields needs a cast.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class MagicSeriesJson {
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
