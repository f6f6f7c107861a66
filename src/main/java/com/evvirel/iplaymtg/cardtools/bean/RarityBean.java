/*
 * Pairs a rarity string with an Android drawable resource id so both travel together, readable
 * through the public fields or the getters.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class RarityBean {

    public String rarity;
    public int drawableId;

    public int getDrawableId() {
        return drawableId;
    }

    public String getRarity() {
        return rarity;
    }


    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setRarity(String rarity) {
        this.rarity = rarity;
    }

    public RarityBean() {
    }

    /**
     * Takes the drawable id first and the rarity second, the reverse of the field order.
     */
    public RarityBean(int drawableId, String rarity) {
        this.drawableId = drawableId;
        this.rarity = rarity;
    }
}
