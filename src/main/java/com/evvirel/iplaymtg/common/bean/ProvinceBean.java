/*
 * Holds a name, two ints (ProID and ProSort) and two strings with plain accessors; each reads null
 * or 0 until set.
 */
package com.evvirel.iplaymtg.common.bean;

public class ProvinceBean {
    private String name;
    private int ProID;
    private int ProSort;
    private String proRemark;
    private String citys;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProID() {
        return ProID;
    }

    public void setProID(int proID) {
        ProID = proID;
    }

    public int getProSort() {
        return ProSort;
    }

    public void setProSort(int proSort) {
        ProSort = proSort;
    }

    public String getProRemark() {
        return proRemark;
    }

    public void setProRemark(String proRemark) {
        this.proRemark = proRemark;
    }

    /**
     * The accessor names differ from the field: getCityJson and setCityJson read and write citys,
     * so JavaBeans introspection sees a property named cityJson, not citys.
     */
    public String getCityJson() {
        return citys;
    }

    public void setCityJson(String citys) {
        this.citys = citys;
    }
}
