/*
 * Serializable deck record extending DeckBean with fields for display and for statistics. These
 * cover format, faction, region and pertain icons, author and creater, like and hate counts, two
 * hero images, visibility, owner, update time, weight, typee and statisticCost. Every accessor
 * reads or writes one field directly, with no validation. It differs from NewMyDeckBean in holding
 * heroImg as two single strings and in having statisticCost.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.io.Serializable;

public class NewDeckBean extends DeckBean implements Serializable {

    /**
     * format and faction start as empty strings, so their getters return "" rather than null until
     * set; the other String fields start null.
     */
    private String format = "";
    private String faction = "";
    private String regionRef;
    private String pertainIcon;
    private String regionIcon;
    private String author;
    private String creater;
    /**
     * Counts are plain ints starting at 0 and accept any value, negatives included.
     */
    private int hates;
    private int likes;
    /**
     * A single string here, paired with heroImg2, whereas NewMyDeckBean keeps heroImg as a list.
     */
    private String heroImg;
    private String heroImg2;
    private int visible;
    private int user;
    /**
     * The only long field; the other numeric fields are ints.
     */
    private long updated;
    private int weight;
    private int typee;
    /**
     * Starts null until set; not present in NewMyDeckBean.
     */
    private String statisticCost;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getTypee() {
        return typee;
    }

    public void setTypee(int typee) {
        this.typee = typee;
    }

    public String getRegionRef() {
        return regionRef;
    }

    public void setRegionRef(String regionRef) {
        this.regionRef = regionRef;
    }

    public String getPertainIcon() {
        return pertainIcon;
    }

    public void setPertainIcon(String pertainIcon) {
        this.pertainIcon = pertainIcon;
    }

    public String getRegionIcon() {
        return regionIcon;
    }

    public void setRegionIcon(String regionIcon) {
        this.regionIcon = regionIcon;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public int getHates() {
        return hates;
    }

    public void setHates(int hates) {
        this.hates = hates;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getFaction() {
        return faction;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public String getHeroImg() {
        return heroImg;
    }

    public void setHeroImg(String heroImg) {
        this.heroImg = heroImg;
    }

    public String getHeroImg2() {
        return heroImg2;
    }

    public void setHeroImg2(String heroImg2) {
        this.heroImg2 = heroImg2;
    }

    public String getStatisticCost() {
        return statisticCost;
    }

    public void setStatisticCost(String statisticCost) {
        this.statisticCost = statisticCost;
    }
}
