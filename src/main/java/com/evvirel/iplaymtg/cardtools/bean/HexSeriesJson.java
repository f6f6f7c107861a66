/*
 * Wraps a series list response with a message and a success flag. Unlike HearthStoneSeriesJson,
 * the list is typed as List, so setList accepts any List implementation, while elements still come
 * back typed as SeriesBean.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class HexSeriesJson {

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
