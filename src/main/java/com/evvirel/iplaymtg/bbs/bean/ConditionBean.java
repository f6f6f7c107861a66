/*
 * Holds filter options: a colors map from String to String, and five KeyValueBean lists for
 * keyword, rarity, region, subType and type, each with a plain getter and setter.
 */
package com.evvirel.iplaymtg.bbs.bean;

import java.util.List;
import java.util.Map;

public class ConditionBean {
    /**
     * colors is a map rather than a KeyValueBean list. Its iteration order depends on the map
     * implementation that is set, and a repeated key keeps only one value.
     */
    private Map<String, String> colors;
    private List<KeyValueBean> keyword;
    private List<KeyValueBean> rarity;
    private List<KeyValueBean> region;
    private List<KeyValueBean> subType;
    private List<KeyValueBean> type;

    public Map<String, String> getColors() {
        return colors;
    }

    public List<KeyValueBean> getKeyword() {
        return keyword;
    }

    public List<KeyValueBean> getRarity() {
        return rarity;
    }

    public List<KeyValueBean> getRegion() {
        return region;
    }

    public List<KeyValueBean> getSubType() {
        return subType;
    }

    public List<KeyValueBean> getType() {
        return type;
    }

    public void setColors(Map<String, String> colors) {
        this.colors = colors;
    }

    public void setKeyword(List<KeyValueBean> keyword) {
        this.keyword = keyword;
    }

    public void setRarity(List<KeyValueBean> rarity) {
        this.rarity = rarity;
    }

    public void setRegion(List<KeyValueBean> region) {
        this.region = region;
    }

    public void setSubType(List<KeyValueBean> subType) {
        this.subType = subType;
    }

    public void setType(List<KeyValueBean> type) {
        this.type = type;
    }
}
