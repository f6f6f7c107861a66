/*
 * Wraps a list of BBSPostBean objects passed to its only constructor, so there is no no-argument
 * constructor.
 */
package com.evvirel.iplaymtg.bbs.bean;

import java.util.List;

public class BBSTopBean {

    private List<BBSPostBean> topList;

    public BBSTopBean(List<BBSPostBean> topList) {
        this.topList = topList;
    }

    public List<BBSPostBean> getTopList() {
        return topList;
    }

    public void setTopList(List<BBSPostBean> topList) {
        this.topList = topList;
    }
}
