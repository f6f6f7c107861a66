/*
 * Pairs two integers, classes and type, through plain getters and setters; both read 0 until set.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class SelectModeBean {
    private int classes;
    private int type;

    public int getClasses() {
        return classes;
    }

    public int getType() {
        return type;
    }

    public void setClasses(int classes) {
        this.classes = classes;
    }

    public void setType(int type) {
        this.type = type;
    }
}
