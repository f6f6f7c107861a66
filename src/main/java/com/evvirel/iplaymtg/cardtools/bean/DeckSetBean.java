package com.evvirel.iplaymtg.cardtools.bean;

/**
 * Base of the per-game deck-set beans (MagicDeckSetBean, HearthStoneDeckSetBean, ...). A bean of
 * this class itself with id -1 or -2 marks the start of a group in a flat deck-set list.
 */
public class DeckSetBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
