/*
 * Pairs an int scroll value with a boolean flag. The only constructor requires both, and the
 * boolean is read through isScrollview, following the JavaBeans naming for booleans.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class numberBean {
    private int scroll;
    private boolean scrollview;
    public numberBean(int scroll,boolean scrollview) {
    this.scroll=scroll;
    this.scrollview=scrollview;
    }

    public int getScroll() {
        return scroll;
    }

    public boolean isScrollview() {
        return scrollview;
    }

    public void setScroll(int scroll) {
        this.scroll = scroll;
    }

    public void setScrollview(boolean scrollview) {
        this.scrollview = scrollview;
    }
}
