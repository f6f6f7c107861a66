/*
 * A mutable address record that can be carried through Java serialization. Every field except id
 * has a getter and setter pair that stores and returns the value unchanged.
 */
package com.evvirel.iplaymtg.newshop.bean;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class NewAddressBean implements Serializable {
    /**
     * No setter exists for this, so it stays 0 unless the field is written directly rather than
     * through an accessor.
     */
    private int id;
    /**
     * String fields begin null and keep whatever a setter hands in, null or empty included.
     */
    private String userName;
    private String telNumber;
    private String provinceName;
    private String cityName;
    private String countyName;
    private String detailInfo;
    private String postalCode;
    /**
     * An int flag that starts at 0; setIsDefault stores any value without checking it.
     */
    private int isDefault;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
