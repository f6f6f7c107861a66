package com.evvirel.iplaymtg.cardtools.ladder.Bean;

/**
 * One class row of the wild ladder. class_id is the player_class key of the career map; win_rate
 * is a numeric string.
 */
public class LadderWildBean {

    private String class_id;
    private String class_name;
    private String win_rate;

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }
}
