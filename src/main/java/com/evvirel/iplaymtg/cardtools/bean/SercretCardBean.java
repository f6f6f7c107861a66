package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A realm-duels card ("realmduels" searches). Besides the CardBean fields it carries the card's
 * display name, shown in the search grid and the card preview.
 */
public class SercretCardBean extends CardBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
