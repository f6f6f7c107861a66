/*
 * Wraps one page of support conversations: rows holds the conversations of this page, and total
 * the overall count that comes with it.
 */
package com.evvirel.iplaymtg.newchat.bean;

import java.util.List;

/**
 * One page of support conversations.
 */
public class ShopKefuListBean {
    private List<ShopKefuChatBean> rows;
    private int total;

    public List<ShopKefuChatBean> getRows() {
        return rows;
    }

    public void setRows(List<ShopKefuChatBean> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
