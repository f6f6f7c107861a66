/*
 * Holds one deck-set reply: success, total count, the tag asked for, all tags as one string, the
 * sets, and the chart entries. success, tag and tags have only setters here.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of deck sets, with the tag asked for, the tags there are and, for Hearthstone, the
 * faction chart.
 */
public class DeckSetJson {
    private boolean success;
    private int total;
    private String tag;
    /**
     * All tags come as a single String, unlike sets and factionInfo, which are lists.
     */
    private String tags;
    /**
     * Typed as DeckSetBean so that one list can hold each game's subclass and the -1/-2 group
     * markers.
     */
    private ArrayList<DeckSetBean> sets;
    /**
     * Stays null until setFactionInfo is called.
     */
    private ArrayList<StoneChartEntryBean> factionInfo;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public ArrayList<DeckSetBean> getSets() {
        return sets;
    }

    public void setSets(ArrayList<DeckSetBean> sets) {
        this.sets = sets;
    }

    public ArrayList<StoneChartEntryBean> getFactionInfo() {
        return factionInfo;
    }

    public void setFactionInfo(ArrayList<StoneChartEntryBean> factionInfo) {
        this.factionInfo = factionInfo;
    }
}
