/*
 * Carries three lists of CalriNiaSeriesBean named common_filtrator, sortType and type_filtrator.
 * Each setter keeps the given list reference and each getter returns it, so the lists are shared
 * rather than copied. Each list reads null until set.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class CalriNiaSeriesListJson {

    private List<CalriNiaSeriesBean> common_filtrator;

    private List<CalriNiaSeriesBean> sortType;

    private List<CalriNiaSeriesBean> type_filtrator;

    public List<CalriNiaSeriesBean> getCommon_filtrator() {
        return common_filtrator;
    }

    public List<CalriNiaSeriesBean> getSortType() {
        return sortType;
    }

    public List<CalriNiaSeriesBean> getType_filtrator() {
        return type_filtrator;
    }

    public void setCommon_filtrator(List<CalriNiaSeriesBean> common_filtrator) {
        this.common_filtrator = common_filtrator;
    }

    public void setSortType(List<CalriNiaSeriesBean> sortType) {
        this.sortType = sortType;
    }

    public void setType_filtrator(List<CalriNiaSeriesBean> type_filtrator) {
        this.type_filtrator = type_filtrator;
    }
}
