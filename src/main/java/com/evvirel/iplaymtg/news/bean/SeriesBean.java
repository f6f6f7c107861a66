/*
 * Holds one sticker series; EmojiBean.data lists these, and each series carries its own
 * ExpressionsBean list in emoji.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

/**
 * A sticker series: icon, title, weight, whether the user opened it (isClick 1) and its stickers.
 */
public class SeriesBean {
    private int id;
    private String icon;
    private String title;
    private int weight;
    /**
     * An int flag rather than a boolean, so any value other than the one the class comment names
     * must be read as not opened.
     */
    private int isClick;
    /**
     * Only a getter exists, so the list is set only by parsing and may stay null.
     */
    private List<ExpressionsBean> emoji;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getIsClick() {
        return isClick;
    }

    /**
     * The only changeable state besides the header fields, so the opened flag can be updated after
     * loading.
     */
    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public List<ExpressionsBean> getEmoji() {
        return emoji;
    }
}
