/*
 * Holds four strings, a background image and a font color for day and for night, with plain
 * accessors; all are null until set, and nothing here checks their format.
 */
package com.evvirel.iplaymtg.common.bean;

public class RsFeedBgBean {
    private String day_bg_img;
    private String night_font_color;
    private String day_font_color;
    private String night_bg_img;

    public String getDay_bg_img() {
        return day_bg_img;
    }

    public void setDay_bg_img(String day_bg_img) {
        this.day_bg_img = day_bg_img;
    }

    public String getNight_font_color() {
        return night_font_color;
    }

    public void setNight_font_color(String night_font_color) {
        this.night_font_color = night_font_color;
    }

    public String getDay_font_color() {
        return day_font_color;
    }

    public void setDay_font_color(String day_font_color) {
        this.day_font_color = day_font_color;
    }

    public String getNight_bg_img() {
        return night_bg_img;
    }

    public void setNight_bg_img(String night_bg_img) {
        this.night_bg_img = night_bg_img;
    }

    @Override
    public String toString() {
        // Prints the fields in a different order from their declaration (both images first, then
        // both colors) and wraps each in single quotes, so a null prints as 'null'.
        return "RsFeedBgBean{" +
            "day_bg_img='" + day_bg_img + '\'' +
            ", night_bg_img='" + night_bg_img + '\'' +
            ", day_font_color='" + day_font_color + '\'' +
            ", night_font_color='" + night_font_color + '\'' +
            '}';
    }
}
