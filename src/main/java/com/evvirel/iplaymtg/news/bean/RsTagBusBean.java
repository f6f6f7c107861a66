/*
 * Carries one list of SeedBean, which the only constructor takes and keeps as that same reference;
 * setList replaces it.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class RsTagBusBean {
    private List<SeedBean> list;

    public RsTagBusBean(List<SeedBean> list) {
        this.list = list;
    }

    public List<SeedBean> getList() {
        return list;
    }

    public void setList(List<SeedBean> list) {
        this.list = list;
    }
}
