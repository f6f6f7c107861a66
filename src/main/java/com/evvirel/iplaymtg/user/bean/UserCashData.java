/*
 * Pairs a total_cash count with its list of UserCashBean records, each set only by setters. items
 * stays null until setItems is called, and toString then prints items=null.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class UserCashData {
    /**
     * total_cash : 0
     * items : []
     */

    private int total_cash;
    private List<UserCashBean> items;

    public int getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(int total_cash) {
        this.total_cash = total_cash;
    }

    public List<UserCashBean> getItems() {
        return items;
    }

    public void setItems(List<UserCashBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "UserCashData{" +
                "total_cash=" + total_cash +
                ", items=" + items +
                '}';
    }
}
