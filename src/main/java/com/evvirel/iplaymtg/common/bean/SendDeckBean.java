/*
 * Holds a deck id and a type set by the constructor; the public game_id stays null until assigned.
 */
package com.evvirel.iplaymtg.common.bean;

public class SendDeckBean {
    public String game_id;
    public int deck_id;
    public int deck_type;

    public SendDeckBean(int deck_id, int deck_type) {
        this.deck_id = deck_id;
        this.deck_type = deck_type;
    }
}
