/*
 * A plain mutable holder with one getter and setter per field. Nothing is checked or derived, so
 * values pass through exactly as callers set them.
 */
package com.evvirel.iplaymtg.newshop.bean;

/**
 * The JSON body of an address update: the address fields of NewAddressBean without its id.
 */
public class NewAddrBean {

    /**
     * String fields start null and stay null until their setters run, so a body built without
     * every setter carries nulls.
     */
    private String provinceName;
    private String cityName;
    private String countyName;
    private String postalCode;
    private String detailInfo;
    private String telNumber;
    private String userName;
    /**
     * Kept as an int, not a boolean. It starts at 0, and any int that is set is stored without a
     * range check.
     */
    private int isDefault;

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Setters only assign the reference, so a String passed here is stored as given, including an
     * empty or null one.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
