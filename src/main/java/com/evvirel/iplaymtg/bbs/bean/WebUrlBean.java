/*
 * Carries a public int night, set by the constructor and writable afterward.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class WebUrlBean {
    public int night;

    public WebUrlBean(int night) {
        this.night = night;
    }

}
