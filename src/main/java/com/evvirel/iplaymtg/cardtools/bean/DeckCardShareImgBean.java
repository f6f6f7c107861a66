package com.evvirel.iplaymtg.cardtools.bean;

/**
 * Reply with the share image of a deck's cards: its address.
 */
public class DeckCardShareImgBean {
    private String data;

    public String getData() {
        return data;
    }
}
