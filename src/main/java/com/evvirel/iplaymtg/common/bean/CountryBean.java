/*
 * District entry tied to a city only by the int CityID value, which would match
 * CityBean.getCityID; no object reference is held.
 */
package com.evvirel.iplaymtg.common.bean;

public class CountryBean {
    private int CityID;
    private String DisName;
    /**
     * A String, unlike CityBean's int CitySort, so sorting on it compares text: "10" sorts before
     * "9".
     */
    private String DisSort;
    private int id;

    public int getCityID() {
        return CityID;
    }

    public String getDisName() {
        return DisName;
    }

    public String getDisSort() {
        return DisSort;
    }

    public int getId() {
        return id;
    }

    public void setCityID(int cityID) {
        CityID = cityID;
    }

    public void setDisName(String disName) {
        DisName = disName;
    }

    public void setDisSort(String disSort) {
        DisSort = disSort;
    }

    public void setId(int id) {
        this.id = id;
    }
}
