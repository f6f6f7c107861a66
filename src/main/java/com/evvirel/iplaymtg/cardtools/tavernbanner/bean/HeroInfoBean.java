/*
 * Detailed record for one hero. It repeats HeroBean's summary strings (placement, best composition
 * name, tier, image, name, dbf id) and adds hero_power, pick_rate, a placement distribution and a
 * list of SchoolAdaptBean entries. It has no hero_id field, so code that copies values over from a
 * HeroBean cannot carry that id. All values are stored and returned exactly as given, with no
 * conversion.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.bean;

import java.util.List;

public class HeroInfoBean {
    private String avg_final_placement;
    private String best_composition_name;
    /**
     * Each SchoolAdaptBean pairs a composition id and name with its own popularity and impact
     * strings. This list is shared by reference with whoever set it.
     */
    private List<SchoolAdaptBean> composition_info;
    /**
     * Kept as one string rather than a list, so whoever displays the distribution must split or
     * parse it.
     */
    private String final_placement_distribution;
    private String hero_dbf_id;
    private String hero_img;
    private String hero_name;
    private String hero_power;
    private String pick_rate;
    private String tier_level;

    public String getAvg_final_placement() {
        return avg_final_placement;
    }

    public String getBest_composition_name() {
        return best_composition_name;
    }

    public List<SchoolAdaptBean> getComposition_info() {
        return composition_info;
    }

    public String getFinal_placement_distribution() {
        return final_placement_distribution;
    }

    public String getHero_dbf_id() {
        return hero_dbf_id;
    }

    public String getHero_img() {
        return hero_img;
    }

    public String getHero_name() {
        return hero_name;
    }

    public String getHero_power() {
        return hero_power;
    }

    public String getPick_rate() {
        return pick_rate;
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

    public void setComposition_info(List<SchoolAdaptBean> composition_info) {
        this.composition_info = composition_info;
    }

    public void setFinal_placement_distribution(String final_placement_distribution) {
        this.final_placement_distribution = final_placement_distribution;
    }

    public void setHero_dbf_id(String hero_dbf_id) {
        this.hero_dbf_id = hero_dbf_id;
    }

    public void setHero_img(String hero_img) {
        this.hero_img = hero_img;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public void setHero_power(String hero_power) {
        this.hero_power = hero_power;
    }

    public void setPick_rate(String pick_rate) {
        this.pick_rate = pick_rate;
    }

    public void setTier_level(String tier_level) {
        this.tier_level = tier_level;
    }
}
