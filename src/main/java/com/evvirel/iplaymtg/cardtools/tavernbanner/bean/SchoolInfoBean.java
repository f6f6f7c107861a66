/*
 * Detailed record for one composition. It repeats SchoolBean's fields and adds a placement
 * distribution string plus two lists of ImageNameBean, must_follow and can_follow. It shares field
 * names with SchoolBean but not a common type, so copying between the two must be done field by
 * field. Every value is stored and returned as given.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.bean;

import java.util.List;

public class SchoolInfoBean {
    private String avg_final_placement;
    /**
     * Held separately from must_follow. Nothing here keeps the two lists disjoint, so the same
     * entry may appear in both.
     */
    private List<ImageNameBean> can_follow;
    private String composition_dbf_id;
    private String composition_name;
    /**
     * Kept as one string, as in HeroInfoBean, so any split into per-place values must be done by
     * the caller.
     */
    private String final_placement_distribution;
    private List<ImageNameBean> must_follow;
    private String popularity;
    private String tier_level;
    private List<String> typical_final_board;

    public String getAvg_final_placement() {
        return avg_final_placement;
    }

    public List<ImageNameBean> getCan_follow() {
        return can_follow;
    }

    public String getComposition_dbf_id() {
        return composition_dbf_id;
    }

    public String getComposition_name() {
        return composition_name;
    }

    public String getFinal_placement_distribution() {
        return final_placement_distribution;
    }

    public List<ImageNameBean> getMust_follow() {
        return must_follow;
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

    public void setCan_follow(List<ImageNameBean> can_follow) {
        this.can_follow = can_follow;
    }

    public void setComposition_dbf_id(String composition_dbf_id) {
        this.composition_dbf_id = composition_dbf_id;
    }

    public void setComposition_name(String composition_name) {
        this.composition_name = composition_name;
    }

    public void setFinal_placement_distribution(String final_placement_distribution) {
        this.final_placement_distribution = final_placement_distribution;
    }

    public void setMust_follow(List<ImageNameBean> must_follow) {
        this.must_follow = must_follow;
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
