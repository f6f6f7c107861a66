/*
 * Wraps a list of VipPayHistoryBean records in its data field; the list is null until setData
 * runs.
 */
package com.evvirel.iplaymtg.common.bean;

import java.util.List;

public class VipPayHistoryJson {
    private List<VipPayHistoryBean> data;

    public List<VipPayHistoryBean> getData() {
        return data;
    }

    public void setData(List<VipPayHistoryBean> data) {
        this.data = data;
    }
}
