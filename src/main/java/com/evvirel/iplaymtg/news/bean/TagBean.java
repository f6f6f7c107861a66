/*
 * Describes one tag: id, name, description, icon and a visibility value, with plain accessors
 * only.
 */
package com.evvirel.iplaymtg.news.bean;

public class TagBean {
    /**
     * An int rather than a boolean, so the accessors pass through whatever number was set, and 0
     * when nothing was.
     */
    private int is_visible;
    private String tag_desc;
    private String tag_icon;
    private int tag_id;
    private String tag_name;

    public int getIs_visible() {
        return is_visible;
    }

    public String getTag_desc() {
        return tag_desc;
    }

    public String getTag_icon() {
        return tag_icon;
    }

    public int getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setIs_visible(int is_visible) {
        this.is_visible = is_visible;
    }

    public void setTag_desc(String tag_desc) {
        this.tag_desc = tag_desc;
    }

    public void setTag_icon(String tag_icon) {
        this.tag_icon = tag_icon;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }
}
