/*
 * Wraps the list of PmTypeBean entries for a type list, stored and returned by reference.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * 宝可梦 分类列表
 */
public class PmTypesBean {

    private List<PmTypeBean> beans;

    public List<PmTypeBean> getBeans() {
        return this.beans;
    }

    public void setBeans(List<PmTypeBean> beans) {
        this.beans = beans;
    }
}
