/*
 * Summary record for one composition. Its dbf id, name, popularity, tier level and average final
 * placement are strings, and typical_final_board is a list of strings. No values are parsed or
 * checked: each getter returns exactly what its setter stored, and fields stay null until set.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.bean;

import java.util.List;

public class SchoolBean {
    private String avg_final_placement;
    private String composition_dbf_id;
    private String composition_name;
    private String popularity;
    private String tier_level;
    /**
     * The list is held by reference, so adding to a list returned by the getter changes this bean.
     * The field may be null rather than empty.
     */
    private List<String> typical_final_board;

    public String getAvg_final_placement() {
        return avg_final_placement;
    }

    public String getComposition_dbf_id() {
        return composition_dbf_id;
    }

    public String getComposition_name() {
        return composition_name;
    }

    public String getPopularity() {
        return popularity;
    }

    public String getTier_level() {
        return tier_level;
    }

    public List<String> getTypical_final_board() {
        return typical_final_board;
    }

    public void setAvg_final_placement(String avg_final_placement) {
        this.avg_final_placement = avg_final_placement;
    }

    public void setComposition_dbf_id(String composition_dbf_id) {
        this.composition_dbf_id = composition_dbf_id;
    }

    public void setComposition_name(String composition_name) {
        this.composition_name = composition_name;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public void setTier_level(String tier_level) {
        this.tier_level = tier_level;
    }

    public void setTypical_final_board(List<String> typical_final_board) {
        this.typical_final_board = typical_final_board;
    }
}
