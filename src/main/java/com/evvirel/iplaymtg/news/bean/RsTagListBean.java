/*
 * Wraps one SeedBean with a clazz label, a follow flag and two int counters, position and size,
 * that both start at -1 rather than 0.
 */
package com.evvirel.iplaymtg.news.bean;

public class RsTagListBean {
    private String clazz;
    private boolean follow;
    private int position = -1;
    private int size = -1;
    private SeedBean tag;

    /**
     * add() and minus() change size by one with no bounds. From the initial -1, two add() calls
     * give 1, and a single minus() on a fresh instance gives -2.
     */
    public void add() {
        size++;
    }

    public String getClazz() {
        return clazz;
    }

    public int getPosition() {
        return position;
    }

    public int getSize() {
        return size;
    }

    public SeedBean getTag() {
        return tag;
    }

    public boolean isFollow() {
        return follow;
    }

    public void minus() {
        size--;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTag(SeedBean tag) {
        this.tag = tag;
    }
}
