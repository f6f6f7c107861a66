/*
 * Holds one card's details: cname and ename strings, cost, description, flavor text, id, image and
 * thumbnail, rarity, region and type with their Ref strings, size, a keyword list and a
 * collectible flag. Each exposed accessor stores or returns its own field with no checks, so
 * region and regionRef, and likewise type and typeRef, are kept independently. Unset ints read as
 * 0, strings and the keyword list as null, and collectible as false.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class LorCardInfoBean {

    private String cname;
    private int cost;
    private String description;
    private String ename;
    private String flavorText;
    private int id;
    private String img;
    private String rarity;
    /**
     * region and regionRef are separate strings; setting one never updates the other, so a caller
     * that needs both must set both.
     */
    private String region;
    private String regionRef;
    private int size;
    private String thumbnail;
    private String type;
    private String typeRef;
    /**
     * setKeyword stores the list reference itself, so later changes to that list show through
     * getKeyword.
     */
    private List<String> keyword;
    /**
     * collectible uses the is-prefixed getter isCollectible, the JavaBeans form for boolean
     * properties.
     */
    private boolean collectible;
    private String artistName;
    private String levelupDescription;

    public String getCname() {
        return cname;
    }

    public int getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    public String getEname() {
        return ename;
    }

    public String getFlavorText() {
        return flavorText;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getRarity() {
        return rarity;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionRef() {
        return regionRef;
    }

    public int getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public String getTypeRef() {
        return typeRef;
    }

    public List<String> getKeyword() {
        return keyword;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setFlavorText(String flavorText) {
        this.flavorText = flavorText;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setRarity(String rarity) {
        this.rarity = rarity;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionRef(String regionRef) {
        this.regionRef = regionRef;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeRef(String typeRef) {
        this.typeRef = typeRef;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }

    public boolean isCollectible() {
        return collectible;
    }

    public void setCollectible(boolean collectible) {
        this.collectible = collectible;
    }
}
