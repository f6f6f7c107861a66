/*
 * Pairs a game identifier with its display name. Both are strings, and toString prints each value
 * in quotes.
 */
package com.evvirel.iplaymtg.cardrecog.bean;

public class GameInfoBean {
    /**
     * Held as a String, the same type as game_id in CardRecogBean.
     */
    private String game_id;
    private String game_name;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    @Override
    public String toString() {
        return "GameInfoBean{" +
                "game_id='" + game_id + '\'' +
                ", game_name='" + game_name + '\'' +
                '}';
    }
}
