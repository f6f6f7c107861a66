package com.evvirel.iplaymtg.news.bean;

/**
 * Placeholder row of a list (header, spacer); height is in dp.
 */
public class EmptyViewBean {
    private int height;

    public int getHeight() {
        return height;
    }
}
