package com.evvirel.iplaymtg.newshop.bean;

import java.util.List;

/**
 * Holds the notices under data; it stays null until setData is called.
 */
public class ShopNoticeListBean {

    private List<ShopNoticeBean> data;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ShopNoticeBean> getData() {
        return data;
    }

    public void setData(List<ShopNoticeBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShopNoticeListBean{" +
                "data=" + data +
                '}';
    }
}
