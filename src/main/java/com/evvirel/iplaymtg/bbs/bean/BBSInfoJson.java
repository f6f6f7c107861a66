/*
 * Extends BaseBean with one BBSHotBean and a list of BBSShortCutsBean, each behind a getter and
 * setter.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

import java.util.List;

public class BBSInfoJson extends BaseBean {

    private BBSHotBean bbs_hot;
    /**
     * Null until setShort_cuts is called, so check it before looping over it.
     */
    private List<BBSShortCutsBean> short_cuts;

    public BBSHotBean getBbs_hot() {
        return this.bbs_hot;
    }

    public void setBbs_hot(BBSHotBean bbs_hot) {
        this.bbs_hot = bbs_hot;
    }

    public List<BBSShortCutsBean> getShort_cuts() {
        return this.short_cuts;
    }

    public void setShort_cuts(List<BBSShortCutsBean> short_cuts) {
        this.short_cuts = short_cuts;
    }

}
