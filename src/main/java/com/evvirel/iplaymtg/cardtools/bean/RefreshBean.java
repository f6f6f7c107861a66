/*
 * Holds an expanded flag and an item position; the flag starts false until setExpand(true) is
 * called.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class RefreshBean {

    private boolean isExpand = false;//是否展开
    public int pos;//要改变的item的位置

    public int getPos() {
        return pos;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
