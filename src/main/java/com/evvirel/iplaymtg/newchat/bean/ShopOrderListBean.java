/*
 * Wraps one page of the user's shop orders: rows are the orders on this page, and total the
 * overall count that comes with it.
 */
package com.evvirel.iplaymtg.newchat.bean;

import java.util.List;

/**
 * One page of the user's shop orders.
 */
public class ShopOrderListBean {
    private List<ShopOrderBean> rows;
    private int total;

    public List<ShopOrderBean> getRows() {
        return rows;
    }

    public void setRows(List<ShopOrderBean> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
