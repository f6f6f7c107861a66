/*
 * Wraps a list of ToolsBean items from the card tools package in one data field, which is null
 * until setData runs.
 */
package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.cardtools.bean.ToolsBean;

import java.util.List;

public class ToolsBeanJson {
    private List<ToolsBean> data;

    public List<ToolsBean> getData() {
        return data;
    }

    public void setData(List<ToolsBean> data) {
        this.data = data;
    }
}
