/*
 * Holds one career ranking entry: an archetype id, a win rate, a class name, a player class and an
 * integer is_class flag. Each field has a plain getter and setter with no checks or conversion.
 */
package com.evvirel.iplaymtg.cardtools.ladder.Bean;

public class LadderCareerRankingBean {

    private String archetype_id;
    /**
     * The win rate is kept as text, so a caller must parse it before any arithmetic.
     */
    private String win_rate;
    private String class_name;
    private String player_class;
    private int is_class;

    public String getArchetype_id() {
        return archetype_id;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getPlayer_class() {
        return player_class;
    }

    public int getIs_class() {
        return is_class;
    }

    public void setArchetype_id(String archetype_id) {
        this.archetype_id = archetype_id;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setPlayer_class(String player_class) {
        this.player_class = player_class;
    }

    public void setIs_class(int is_class) {
        this.is_class = is_class;
    }
}
