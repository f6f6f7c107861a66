/*
 * Describes one category entry with an id, type, title, image URLs, colours for day and night, and
 * a show flag. SeedSimpleJson keeps two lists of these, show and hide. The class is Serializable,
 * so it can be passed in places that need that interface.
 */
package com.evvirel.iplaymtg.news.bean;

import java.io.Serializable;

public class SeedSimpleBean implements Serializable {
    /**
     * Starts at -1, not 0, so an entry whose id was never set can be told apart from one set to 0.
     */
    private int         id           = -1;
    /**
     * Starts empty rather than null, so getTitle returns a String unless a setter stores null.
     */
    private String      title        = "";
    /**
     * Starts at -1 like id, so an unset type is distinct from type 0.
     */
    private int         types        = -1;
    private String      img;
    private String      img_selected;
    private String      icon;
    private String      bg_img;
    private String      url;
    private String      font_color;
    private String      alias;
    /**
     * Unlike id and types, this has no initializer and so reads 0 when never set.
     */
    private int         show;

    /**
     * The night fields pair with bg_img and font_color. This class never chooses between them;
     * callers do.
     */
    private String night_bg_img;
    private String night_font_color;

    public String getAlias() {
        return alias;
    }

    public String getBg_img() {
        return bg_img;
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

    public String getImg() {
        return img;
    }

    public String getImg_selected() {
        return img_selected;
    }

    public String getNight_bg_img() {
        return night_bg_img;
    }

    public String getNight_font_color() {
        return night_font_color;
    }

    public int getShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }

    public int getTypes() {
        return types;
    }

    public String getUrl() {
        return url;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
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

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg_selected(String img_selected) {
        this.img_selected = img_selected;
    }

    public void setNight_bg_img(String night_bg_img) {
        this.night_bg_img = night_bg_img;
    }

    public void setNight_font_color(String night_font_color) {
        this.night_font_color = night_font_color;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
