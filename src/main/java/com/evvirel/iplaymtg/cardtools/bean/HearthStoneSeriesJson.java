/*
 * Wraps a series list response with a message and a success flag. The list is typed as ArrayList
 * of SeriesBean, so elements come back as SeriesBean and a caller needing HearthStoneSeriesBean
 * fields must cast each one.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;

public class HearthStoneSeriesJson {

    private ArrayList<SeriesBean> list;
    private String msg;
    private boolean success;

    public ArrayList<SeriesBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setList(ArrayList<SeriesBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
