/*
 * Splits SeedSimpleBean entries into a show list and a hide list. SeedCommonJson builds one from
 * top_category_json, and either list is null until it is set.
 */
package com.evvirel.iplaymtg.news.bean;

import java.io.Serializable;
import java.util.List;

public class SeedSimpleJson implements Serializable {
    private List<SeedSimpleBean> hide;
    private List<SeedSimpleBean> show;

    public List<SeedSimpleBean> getHide() {
        return hide;
    }

    public List<SeedSimpleBean> getShow() {
        return show;
    }

    public void setHide(List<SeedSimpleBean> hide) {
        this.hide = hide;
    }

    public void setShow(List<SeedSimpleBean> show) {
        this.show = show;
    }
}
