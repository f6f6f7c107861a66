package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A Runeterra deck set: its image, the number of decks in it and its creation time in seconds.
 */
public class LorSetBean extends DeckSetBean {

    private String img;
    private int total;
    private int created;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }
}
