/*
 * Holds one archetype row of a LadderTaopaiJson response, each field a String with a plain getter
 * and setter. AgainstSituationFragment.showData overwrites player_class and rankId on every row
 * after loading. AgainstSituationViewHolder then reads the name, win rate and player class to draw
 * the row, and the rankId and archetype id to open its detail screen.
 */
package com.evvirel.iplaymtg.cardtools.ladder.Bean;

public class LadderTaopaiBean {

    private String archetype_id;
    private String archetype_name;
    private String dust_number;
    private String player_class;
    /**
     * Set by AgainstSituationFragment from its own rankId, so that a click on the row can pass the
     * rank on to TaoluDetailActivity.
     */
    private String rankId;
    /**
     * Must hold a numeric string, because AgainstSituationViewHolder parses it with
     * Double.parseDouble when binding the row.
     */
    private String win_rate;
    private String yingdi_desk_id;

    public String getArchetype_id() {
        return archetype_id;
    }

    public String getArchetype_name() {
        return archetype_name;
    }

    public String getDust_number() {
        return dust_number;
    }

    public String getPlayer_class() {
        return player_class;
    }

    public String getRankId() {
        return rankId;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public String getYingdi_desk_id() {
        return yingdi_desk_id;
    }

    public void setArchetype_id(String archetype_id) {
        this.archetype_id = archetype_id;
    }

    public void setArchetype_name(String archetype_name) {
        this.archetype_name = archetype_name;
    }

    public void setDust_number(String dust_number) {
        this.dust_number = dust_number;
    }

    public void setPlayer_class(String player_class) {
        this.player_class = player_class;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public void setYingdi_desk_id(String yingdi_desk_id) {
        this.yingdi_desk_id = yingdi_desk_id;
    }
}
