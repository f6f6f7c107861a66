package com.evvirel.iplaymtg.news.bean;

/**
 * One deep tag title of a feed item: its id and its text. BubblePopView also builds these for its
 * close reasons, with negative ids.
 */
public class RstagTitlesBean {
    private int id;
    private String tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
