/*
 * Plain holder for one sticker; getters and setters store and return values with no checks, so
 * null or zero pass through as set.
 */
package com.evvirel.iplaymtg.news.bean;

/**
 * One sticker: its image and the series it belongs to.
 */
public class ExpressionsBean {
    private int series;
    private String img;
    /**
     * Stored as given; nothing in this class orders stickers by it.
     */
    private int weight;

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
