/*
 * Wraps one skin string set by the constructor, with no accessors.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class WebFragmentUrlBean {
    private String skin;

    public WebFragmentUrlBean(String skin) {
        this.skin = skin;
    }
}
