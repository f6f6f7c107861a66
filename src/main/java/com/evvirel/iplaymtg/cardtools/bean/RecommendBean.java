/*
 * Plain holder for one recommended entry's text fields and integer fields. Values are filled and
 * read through setters and getters with no checks or derived values.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class RecommendBean {

    private String icon;
    private String system;
    private String seedTitle;
    /**
     * Ints default to 0 and Strings to null when never set, so a missing value cannot be told
     * apart from an explicit zero here.
     */
    private int id;
    private int created;
    private String title;
    private String innerUrl;
    /**
     * Kept as an int rather than a boolean, so any value set is stored and returned unchanged;
     * nothing here restricts it to zero or one.
     */
    private int visible;
    private int weight;
    private int recommend;
    private int seedId;

    public int getCreated() {
        return created;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getInnerUrl() {
        return innerUrl;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getSeedId() {
        return seedId;
    }

    public String getSeedTitle() {
        return seedTitle;
    }

    public String getSystem() {
        return system;
    }

    public String getTitle() {
        return title;
    }

    public int getVisible() {
        return visible;
    }

    public int getWeight() {
        return weight;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInnerUrl(String innerUrl) {
        this.innerUrl = innerUrl;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setSeedId(int seedId) {
        this.seedId = seedId;
    }

    public void setSeedTitle(String seedTitle) {
        this.seedTitle = seedTitle;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
