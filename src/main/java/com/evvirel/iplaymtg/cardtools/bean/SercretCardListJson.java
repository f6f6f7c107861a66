package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * A page of Sercret cards and the total.
 */
public class SercretCardListJson {
    private boolean success;
    private int total;
    private List<CardBean> list;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CardBean> getList() {
        return list;
    }

    public void setList(List<CardBean> list) {
        this.list = list;
    }
}
