package com.evvirel.iplaymtg.news.bean;

/**
 * One topic in the "my topics" page, copied from a TagBean: id, name, description, icon and the
 * review state (0 rejected, 1 passed, 2 under review).
 */
public class MyTopicBean {
    private int id;
    private String name;
    private String desc;
    private String icon;
    private int visible;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
