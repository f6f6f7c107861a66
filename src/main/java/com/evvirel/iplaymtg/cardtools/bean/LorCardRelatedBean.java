package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A card related to the one shown (its other levels, spells it creates), as listed in the
 * "related" array of a Runeterra card's detail reply: its id and image.
 */
public class LorCardRelatedBean {
    private int id;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
