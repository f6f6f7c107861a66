/*
 * Series list reply whose list is typed as the base SeriesBean, so reading cname or rotate needs a
 * cast to VerseSeriesBean.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * Shadowverse series list wrapper, filled with VerseSeriesBean items.
 */
public class VerseSeriesJson {
    private List<SeriesBean> list;
    private boolean success;

    public List<SeriesBean> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setList(List<SeriesBean> list) {
        this.list = list;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
