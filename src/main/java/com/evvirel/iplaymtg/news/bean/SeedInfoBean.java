package com.evvirel.iplaymtg.news.bean;

import java.io.Serializable;

/**
 * One sub tag of a tab (SeedTabBean.sub_tag_list): its id and title. Serializable because the tab
 * that holds it is.
 */
public class SeedInfoBean implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
