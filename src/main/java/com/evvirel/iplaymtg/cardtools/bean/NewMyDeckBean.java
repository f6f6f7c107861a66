/*
 * Serializable deck record extending DeckBean, with the same fields and plain accessors as
 * NewDeckBean except that heroImg is a list of strings and there is no heroImg2 or statisticCost.
 * Getters and setters read or write one field each, with no validation or copying.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.io.Serializable;
import java.util.List;

public class NewMyDeckBean extends DeckBean implements Serializable {

    /**
     * format and faction default to "", so their getters never return null until explicitly set to
     * null; other String fields start null.
     */
    private String format = "";
    private String faction = "";
    private String regionRef;
    private String pertainIcon;
    private String regionIcon;
    private String author;
    private String creater;
    /**
     * Plain int counters starting at 0, with no range check in the setters.
     */
    private int hates;
    private int likes;
    /**
     * Starts null until set; the setter stores the given list itself.
     */
    private List<String> heroImg;
    private int visible;
    private int user;
    /**
     * The only long field; visible, user, weight and typee are ints.
     */
    private long updated;
    private int weight;
    private int typee;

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

    public List<String> getHeroImg() {
        return heroImg;
    }

    public void setHeroImg(List<String> heroImg) {
        this.heroImg = heroImg;
    }

    public String getFaction() {
        return faction;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }
}
