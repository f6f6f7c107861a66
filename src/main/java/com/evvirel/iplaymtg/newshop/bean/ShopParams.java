/*
 * Bundles seven string values that are set and read through plain accessors. Unlike the other
 * beans here it has no toString, so printing it shows only Object's default class-name-and-hash
 * form.
 */
package com.evvirel.iplaymtg.newshop.bean;

public class ShopParams {

    /**
     * Every field is a String, even those named for ids or versions, so any numeric meaning is
     * left to the caller; all start as null.
     */
    private String login_token;
    private String user_id;
    private String night;
    private String complex;
    private String platform;
    private String app_version;
    private String preid;

    public String getApp_version() {
        return app_version;
    }

    public String getComplex() {
        return complex;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getNight() {
        return night;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPreid() {
        return preid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setComplex(String complex) {
        this.complex = complex;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setNight(String night) {
        this.night = night;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
