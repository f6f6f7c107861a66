package com.evvirel.iplaymtg.news.bean;

/**
 * One carousel slide of a feed: title, image and link, the ad id when the slide is an ad, and the
 * day and night background image and font colour of the seed head.
 */
public class FeedSideBean {
    private int id;
    private String title;
    private String img;
    private String url;
    private int ad_id;
    private String bg_img;
    private String night_bg_img;
    private String font_color;
    private String night_font_color;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getAd_id() {
        return ad_id;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getNight_bg_img() {
        return night_bg_img;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getNight_font_color() {
        return night_font_color;
    }
}
