/*
 * Holds one tag's fields as a mutable bean that implements Serializable. Every field is an int, a
 * String or a boolean, so Java serialization can write an instance without extra handling. Unlike
 * RsTagBean, most of its String fields start as "" rather than null, so their getters return an
 * empty string on a fresh instance.
 */
package com.evvirel.iplaymtg.news.bean;

import java.io.Serializable;

public class SeedBean implements Serializable {
    private int created;
    /**
     * customModule and remark have no initializer, so they are the only String fields that start
     * null.
     */
    private String customModule;
    private int defaultChose;
    /**
     * The "" defaults apply only to fresh instances. Each setter stores its argument as given, so
     * setDescription(null) makes getDescription() return null.
     */
    private String description = "";
    private int feedModule;
    /**
     * font_color and night_font_color are two independent strings; nothing here chooses between
     * them.
     */
    private String font_color = "";
    private String icon = "";
    private int id;
    /**
     * As in RsTagBean, the accessors isFollwed() and setFollwed() give a JavaBeans property named
     * follwed, while the field itself is isFollwed.
     */
    private boolean isFollwed;
    private String night_font_color = "";
    /**
     * The explicit 0 matches the default an int field gets anyway, so every int field here starts
     * at 0.
     */
    private int postModule = 0;
    private String remark;
    /**
     * shortTitle and title are stored separately; getShortTitle does not fall back to title when
     * it is empty.
     */
    private String shortTitle = "";
    private String tag = "";
    private String title = "";
    private int toolModule;
    private int typee;
    private String url = "";
    private int visible;
    private String webIcon = "";

    public int getCreated() {
        return created;
    }

    public String getCustomModule() {
        return customModule;
    }

    public int getDefaultChose() {
        return defaultChose;
    }

    public String getDescription() {
        return description;
    }

    public int getFeedModule() {
        return feedModule;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getNight_font_color() {
        return night_font_color;
    }

    public int getPostModule() {
        return postModule;
    }

    public String getRemark() {
        return remark;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getToolModule() {
        return toolModule;
    }

    public int getTypee() {
        return typee;
    }

    public String getUrl() {
        return url;
    }

    public int getVisible() {
        return visible;
    }

    public String getWebIcon() {
        return webIcon;
    }

    public boolean isFollwed() {
        return isFollwed;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setCustomModule(String customModule) {
        this.customModule = customModule;
    }

    public void setDefaultChose(int defaultChose) {
        this.defaultChose = defaultChose;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeedModule(int feedModule) {
        this.feedModule = feedModule;
    }

    public void setFollwed(boolean isFollwed) {
        this.isFollwed = isFollwed;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNight_font_color(String night_font_color) {
        this.night_font_color = night_font_color;
    }

    public void setPostModule(int postModule) {
        this.postModule = postModule;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToolModule(int toolModule) {
        this.toolModule = toolModule;
    }

    public void setTypee(int typee) {
        this.typee = typee;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWebIcon(String webIcon) {
        this.webIcon = webIcon;
    }
}
