/*
 * Pairs a success flag with a list of NavigationBarBean entries; success reads false and the list
 * null until their setters run.
 */
package com.evvirel.iplaymtg.common.bean;

import java.util.List;

public class NavigationBarJson {
    private boolean success;
    private List<NavigationBarBean> list;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<NavigationBarBean> getList() {
        return list;
    }

    public void setList(List<NavigationBarBean> list) {
        this.list = list;
    }

}
