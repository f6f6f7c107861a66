/*
 * Describes one titled entry with a type, a title and three ints: artSize, count and seedId.
 */
package com.evvirel.iplaymtg.news.bean;

public class SearchTitleBean {
    private int artSize;
    private int count;
    private int seedId;
    private String title;
    private int type;

    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance needs a
     * type and a title up front. artSize, count and seedId start at 0 until their setters run.
     */
    public SearchTitleBean(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getArtSize() {
        return artSize;
    }

    public int getCount() {
        return count;
    }

    public int getSeedId() {
        return seedId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setArtSize(int artSize) {
        this.artSize = artSize;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSeedId(int seedId) {
        this.seedId = seedId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
