/*
 * Mutable pair of a tag id and name; names keep their snake_case form, and getters and setters
 * store values without checks.
 */
package com.evvirel.iplaymtg.news.bean;

/**
 * A tag attached to a post or topic.
 */
public class TagDataBean {
    private int tag_id;
    private String tag_name;

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }
}
