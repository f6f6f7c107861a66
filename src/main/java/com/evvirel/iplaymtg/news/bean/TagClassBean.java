/*
 * Read-only id and title pair; no setters, so values come only from parsing.
 */
package com.evvirel.iplaymtg.news.bean;

/**
 * A topic class.
 */
public class TagClassBean {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
