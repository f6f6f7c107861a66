/*
 * Wraps a list response of a success flag, a message and a list typed as SeriesBean, so
 * SgsSeriesBean entries can be stored in it but are read back as the base type.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class SgsSeriesJson {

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
