/*
 * Wraps one night string set by the constructor; nothing here reads it.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class WebGameUrlBean {
    private String night;

    public WebGameUrlBean(String night) {
        this.night = night;
    }
}
