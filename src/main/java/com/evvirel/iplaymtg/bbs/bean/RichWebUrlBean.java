/*
 * Holds a skin and an id fixed by the constructor, with no accessors.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class RichWebUrlBean {
    private int id;
    private String skin;

    public RichWebUrlBean(String skin, int id) {
        this.skin = skin;
        this.id = id;
    }
}
