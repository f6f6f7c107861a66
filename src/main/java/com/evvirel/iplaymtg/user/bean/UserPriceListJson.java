/*
 * Wraps one page of payment records: a list of UserPriceListBean, a success flag and a count, each
 * behind a plain getter and setter.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class UserPriceListJson {

    private List<UserPriceListBean> list;
    private boolean success;
    /**
     * Stored apart from list; nothing here keeps it equal to list.size().
     */
    private int count;

    public int getCount() {
        return count;
    }

    public List<UserPriceListBean> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<UserPriceListBean> list) {
        this.list = list;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
