/*
 * Carries the summary fields for one hero as plain strings, with no parsing or checks, so
 * avg_final_placement and tier_level must be converted before any numeric comparison or sorting.
 * Fields start null, and each setter replaces the stored value. There is no toString override, so
 * printing an instance gives only Object's class name and hash form.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.bean;

public class HeroBean {
    private String avg_final_placement;
    private String best_composition_name;
    /**
     * hero_dbf_id and hero_id are two separate identifiers kept side by side, and neither is
     * derived from the other here.
     */
    private String hero_dbf_id;
    private String hero_id;
    private String hero_img;
    private String hero_name;
    private String tier_level;

    public String getAvg_final_placement() {
        return avg_final_placement;
    }

    public String getBest_composition_name() {
        return best_composition_name;
    }

    public String getHero_dbf_id() {
        return hero_dbf_id;
    }

    public String getHero_id() {
        return hero_id;
    }

    public String getHero_img() {
        return hero_img;
    }

    public String getHero_name() {
        return hero_name;
    }

    public String getTier_level() {
        return tier_level;
    }

    public void setAvg_final_placement(String avg_final_placement) {
        this.avg_final_placement = avg_final_placement;
    }

    public void setBest_composition_name(String best_composition_name) {
        this.best_composition_name = best_composition_name;
    }

    public void setHero_dbf_id(String hero_dbf_id) {
        this.hero_dbf_id = hero_dbf_id;
    }

    public void setHero_id(String hero_id) {
        this.hero_id = hero_id;
    }

    public void setHero_img(String hero_img) {
        this.hero_img = hero_img;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public void setTier_level(String tier_level) {
        this.tier_level = tier_level;
    }
}
