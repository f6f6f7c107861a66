/*
 * Holds one configuration record: three lists of KeyNameBean entries, one list of IntStrKV entries
 * and a PlayerClassBean that groups per-class entries. Every field starts null and is filled only
 * through its setter. Each getter returns the same list or object that was stored, so a caller
 * that edits a returned list also changes this bean's state. toString nests the toString output of
 * the held lists and of PlayerClassBean, giving a full dump of the tree.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.bean;

import java.util.List;

public class ConfigBean {
    private List<IntStrKV> adjust_minion_types;
    private List<KeyNameBean> archatype_popularity_rank_range;
    private List<KeyNameBean> archetype_rank_range;
    private List<KeyNameBean> mmr_range;

    /**
     * A single object rather than a list, so adding a class means changing PlayerClassBean, not
     * this bean.
     */
    private PlayerClassBean player_class;


    public List<IntStrKV> getAdjust_minion_types() {
        return adjust_minion_types;
    }

    public List<KeyNameBean> getArchatype_popularity_rank_range() {
        return archatype_popularity_rank_range;
    }

    public List<KeyNameBean> getArchetype_rank_range() {
        return archetype_rank_range;
    }

    public List<KeyNameBean> getMmr_range() {
        return mmr_range;
    }

    public PlayerClassBean getPlayer_class() {
        return player_class;
    }

    public void setAdjust_minion_types(List<IntStrKV> adjust_minion_types) {
        this.adjust_minion_types = adjust_minion_types;
    }

    public void setArchatype_popularity_rank_range(List<KeyNameBean> archatype_popularity_rank_range) {
        this.archatype_popularity_rank_range = archatype_popularity_rank_range;
    }

    public void setArchetype_rank_range(List<KeyNameBean> archetype_rank_range) {
        this.archetype_rank_range = archetype_rank_range;
    }

    public void setMmr_range(List<KeyNameBean> mmr_range) {
        this.mmr_range = mmr_range;
    }

    public void setPlayer_class(PlayerClassBean player_class) {
        this.player_class = player_class;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declaration, with player_class second, and
        // a field that was never set prints as null.
        return "ConfigBean{" +
                "archetype_rank_range=" + archetype_rank_range +
                ", player_class=" + player_class +
                ", archatype_popularity_rank_range=" + archatype_popularity_rank_range +
                ", mmr_range=" + mmr_range +
                ", adjust_minion_types=" + adjust_minion_types +
                '}';
    }
}
