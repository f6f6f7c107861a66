/*
 * Wraps a list of AllTagBean entries in one field, data, which the getter returns and the setter
 * replaces.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class AllTagJsonBean {

    private List<AllTagBean> data;

    public List<AllTagBean> getData() {
        return data;
    }

    public void setData(List<AllTagBean> data) {
        this.data = data;
    }

}
