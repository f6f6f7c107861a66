/*
 * Carries a success flag plus four string lists (type, keyword, pertain and rarity), each reached
 * through a plain getter and setter.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;
import java.util.List;

public class AllConditionBean {

    private boolean success;
    /**
     * Each list starts empty, so a bean whose setter never ran returns an empty list rather than
     * null, though a setter can still store null.
     */
    private List<String> type = new ArrayList<>();
    private List<String> keyword = new ArrayList<>();
    private List<String> pertain = new ArrayList<>();
    private List<String> rarity = new ArrayList<>();

    public List<String> getKeyword() {
        return keyword;
    }

    public List<String> getPertain() {
        return pertain;
    }

    public List<String> getRarity() {
        return rarity;
    }

    public List<String> getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Setters keep the given list itself, so later changes made by the caller show through the
     * getters.
     */
    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }

    public void setPertain(List<String> pertain) {
        this.pertain = pertain;
    }

    public void setRarity(List<String> rarity) {
        this.rarity = rarity;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(List<String> type) {
        this.type = type;
    }
}
