/*
 * One archetype entry with its id, name, player class and popularity. All four are Strings behind
 * plain getters and setters, and LadderThermalAnalysisJson carries a flat list of them.
 */
package com.evvirel.iplaymtg.cardtools.ladder.Bean;

public class LadderThermalAnalysisBean {

    private String archetype_id;
    private String archetype_name;
    private String player_class;
    /**
     * Kept as text, so any numeric use needs the caller to parse it first.
     */
    private String popularity;

    public String getArchetype_id() {
        return archetype_id;
    }

    public String getArchetype_name() {
        return archetype_name;
    }

    public String getPlayer_class() {
        return player_class;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setArchetype_id(String archetype_id) {
        this.archetype_id = archetype_id;
    }

    public void setArchetype_name(String archetype_name) {
        this.archetype_name = archetype_name;
    }

    public void setPlayer_class(String player_class) {
        this.player_class = player_class;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }
}
