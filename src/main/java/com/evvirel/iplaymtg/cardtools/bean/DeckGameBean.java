/*
 * Holds a game's id, name and logo, all as strings, with accessors that keep the underscored field
 * names.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class DeckGameBean {

    private String game_id;
    private String game_name;
    private String game_logo;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_logo() {
        return game_logo;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_logo(String game_logo) {
        this.game_logo = game_logo;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    /**
     * Every field is printed inside single quotes, so an unset field shows as 'null', and a quote
     * inside a value is printed as-is with no escaping.
     */
    @Override
    public String toString() {
        return "DeckGameBean{" +
                "game_id='" + game_id + '\'' +
                ", game_name='" + game_name + '\'' +
                ", game_logo='" + game_logo + '\'' +
                '}';
    }
}
