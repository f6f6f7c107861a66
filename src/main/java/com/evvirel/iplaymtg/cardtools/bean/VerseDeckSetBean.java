package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A Shadowverse deck set: its image, the number of decks in it and its creation time in seconds.
 */
public class VerseDeckSetBean extends DeckSetBean {

    private String img;
    private int decks;
    private int created;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getDecks() {
        return decks;
    }

    public void setDecks(int decks) {
        this.decks = decks;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }
}
