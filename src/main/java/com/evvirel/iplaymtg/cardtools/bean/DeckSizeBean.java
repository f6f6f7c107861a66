/*
 * Pairs an id with a single deck size; both are ints that read as zero until set.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class DeckSizeBean {

    private int deckSize;

    private int id;

    public int getDeckSize() {
        return deckSize;
    }

    public int getId() {
        return id;
    }

    public void setDeckSize(int deckSize) {
        this.deckSize = deckSize;
    }

    public void setId(int id) {
        this.id = id;
    }
}
