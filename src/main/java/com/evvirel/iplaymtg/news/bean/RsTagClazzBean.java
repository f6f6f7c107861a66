/*
 * Groups a list of RsTagListBean entries under one clazz string. Both fields start null and change
 * only through their setters, which store the references they are given.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class RsTagClazzBean {
    private String clazz;
    private List<RsTagListBean> tags;

    public String getClazz() {
        return clazz;
    }

    public List<RsTagListBean> getTags() {
        return tags;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setTags(List<RsTagListBean> tags) {
        this.tags = tags;
    }
}
