/*
 * Bundles three lists with a success flag that defaults to false: clazz entries of type
 * ClazzAndRsTagBean.ClazzTagBean, RstagAndFollowBean items in rstags and SeedBean items in
 * systemtag. Each list starts null, and the setters store the references they are given.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class SearchTagsBean {
    private List<ClazzAndRsTagBean.ClazzTagBean> clazz;
    private List<RstagAndFollowBean> rstags;
    private boolean success;
    private List<SeedBean> systemtag;

    public List<ClazzAndRsTagBean.ClazzTagBean> getClazz() {
        return clazz;
    }

    public List<RstagAndFollowBean> getRstags() {
        return rstags;
    }

    public List<SeedBean> getSystemtag() {
        return systemtag;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setClazz(List<ClazzAndRsTagBean.ClazzTagBean> clazz) {
        this.clazz = clazz;
    }

    public void setRstags(List<RstagAndFollowBean> rstags) {
        this.rstags = rstags;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSystemtag(List<SeedBean> systemtag) {
        this.systemtag = systemtag;
    }
}
