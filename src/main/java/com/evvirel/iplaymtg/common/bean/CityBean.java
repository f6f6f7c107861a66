/*
 * City record with ids, sort order, name and a countrys string. The getters and setters copy
 * values straight through.
 */
package com.evvirel.iplaymtg.common.bean;

public class CityBean {
    /**
     * Capitalised field names are kept as they stand; the bean properties derived from the getters
     * are cityID, citySort and proID.
     */
    private int CityID;
    private int CitySort;
    private String countrys;
    private String name;
    private int ProID;

    public int getCityID() {
        return CityID;
    }

    public int getCitySort() {
        return CitySort;
    }

    /**
     * Returns countrys untouched as a raw String; nothing here parses it, and its property name is
     * countryJson, not countrys.
     */
    public String getCountryJson() {
        return countrys;
    }

    public String getName() {
        return name;
    }

    public int getProID() {
        return ProID;
    }

    public void setCityID(int cityID) {
        CityID = cityID;
    }

    public void setCitySort(int citySort) {
        CitySort = citySort;
    }

    public void setCountryJson(String countrys) {
        this.countrys = countrys;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProID(int proID) {
        ProID = proID;
    }
}
