package com.evvirel.iplaymtg.cardtools.ladder.Bean;

/**
 * One card of an archetype's hot or core card list. rarity is the localized rarity name that
 * CardViewHolder compares with its strings to pick the name colour.
 */
public class LadderCardBean {

    private String name;
    private String img;
    private int cost;
    private String rarity;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getCost() {
        return cost;
    }

    public String getRarity() {
        return rarity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setRarity(String rarity) {
        this.rarity = rarity;
    }
}
