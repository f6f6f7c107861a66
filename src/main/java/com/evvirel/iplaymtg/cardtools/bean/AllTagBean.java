/*
 * Holds one tag's name together with its list of ToolsBean entries; the name can be read and set,
 * but the tools list can only be read.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import com.evvirel.iplaymtg.cardtools.bean.ToolsBean;

import java.util.List;

public class AllTagBean {

    private String tag_name;
    private int tag_id;
    private List<ToolsBean> tools;


    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public List<ToolsBean> getTools() {
        return tools;
    }

}
