/*
 * One archetype row holding an id, name, list win rate, player class, rank range and tier level.
 * Each is a String with a plain getter and setter, and none is checked. LadderTiduiTaoluJson nests
 * these rows as a list of lists.
 */
package com.evvirel.iplaymtg.cardtools.ladder.Bean;

public class LadderTiduiTaoluBean {

    private String archetype_id;
    private String archetype_name;
    private String list_win_rate;
    private String player_class;
    private String rank_range;
    /**
     * A String, so it compares and sorts as text unless a caller parses it first.
     */
    private String tier_level;

    public String getArchetype_id() {
        return archetype_id;
    }

    public String getArchetype_name() {
        return archetype_name;
    }

    public String getList_win_rate() {
        return list_win_rate;
    }

    public String getPlayer_class() {
        return player_class;
    }

    public String getRank_range() {
        return rank_range;
    }

    public String getTier_level() {
        return tier_level;
    }

    public void setArchetype_id(String archetype_id) {
        this.archetype_id = archetype_id;
    }

    public void setArchetype_name(String archetype_name) {
        this.archetype_name = archetype_name;
    }

    public void setList_win_rate(String list_win_rate) {
        this.list_win_rate = list_win_rate;
    }

    public void setPlayer_class(String player_class) {
        this.player_class = player_class;
    }

    public void setRank_range(String rank_range) {
        this.rank_range = rank_range;
    }

    public void setTier_level(String tier_level) {
        this.tier_level = tier_level;
    }
}
