/*
 * Describes a shop good attached to a chat message: id, name, image, price, condition,
 * series_abbr, a list of attribute strings and two link strings. Every value, price included, is
 * kept as a string, so any arithmetic needs parsing by the caller. No setter checks its input.
 */
package com.evvirel.iplaymtg.newchat.bean;

import java.util.List;

public class ShopGoodBean {
    private String good_id;
    private String good_name;
    private String good_img;
    /**
     * A String, not a number; the bean neither parses it nor checks its format.
     */
    private String price;
    private String condition;
    private String series_abbr;
    /**
     * Null until it is set; the bean never creates an empty list of its own.
     */
    private List<String> attrs;
    private String app_url_link;
    private String wechat_url_link;

    public String getApp_url_link() {
        return app_url_link;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it or removing from it changes this
     * bean.
     */
    public List<String> getAttrs() {
        return attrs;
    }

    public String getCondition() {
        return condition;
    }

    public String getGood_id() {
        return good_id;
    }

    public String getGood_img() {
        return good_img;
    }

    public String getGood_name() {
        return good_name;
    }

    public String getPrice() {
        return price;
    }

    public String getSeries_abbr() {
        return series_abbr;
    }

    public String getWechat_url_link() {
        return wechat_url_link;
    }

    public void setApp_url_link(String app_url_link) {
        this.app_url_link = app_url_link;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show up here.
     */
    public void setAttrs(List<String> attrs) {
        this.attrs = attrs;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public void setGood_img(String good_img) {
        this.good_img = good_img;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSeries_abbr(String series_abbr) {
        this.series_abbr = series_abbr;
    }

    public void setWechat_url_link(String wechat_url_link) {
        this.wechat_url_link = wechat_url_link;
    }

    @Override
    public String toString() {
        // attrs prints through List.toString, for example [a, b], and a null list prints as null.
        return "ShopGoodBean{" +
                "good_id='" + good_id + '\'' +
                ", good_name='" + good_name + '\'' +
                ", good_img='" + good_img + '\'' +
                ", price='" + price + '\'' +
                ", condition='" + condition + '\'' +
                ", series_abbr='" + series_abbr + '\'' +
                ", attrs=" + attrs +
                ", app_url_link='" + app_url_link + '\'' +
                ", wechat_url_link='" + wechat_url_link + '\'' +
                '}';
    }
}
