/*
 * Models a response holding a success flag, a nested DateBean with a deck list and a total, system
 * tags, a single tag string and a list of tag entries.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;
import java.util.List;

public class DeckListJsonGwent {

    /**
     * No field here is initialised, so date, sysTags, tag and tags stay null until set and callers
     * must check before iterating.
     */
    private DateBean date;

    private boolean success;

    private List<String> sysTags;

    private String tag;

    private ArrayList<TagsJson.TagsBean> tags;

    public DateBean getDate() {
        return date;
    }

    public List<String> getSysTags() {
        return sysTags;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the stored list itself, so changes to it alter this bean.
     */
    public ArrayList<TagsJson.TagsBean> getTags() {
        return tags;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDate(DateBean date) {
        this.date = date;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSysTags(List<String> sysTags) {
        this.sysTags = sysTags;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTags(ArrayList<TagsJson.TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * Static nested class, so it can be created without an outer DeckListJsonGwent instance.
     */
    public static class DateBean {

        private ArrayList<DeckBean> decks;

        /**
         * total is stored separately and nothing here ties it to decks.size().
         */
        private int total;

        public ArrayList<DeckBean> getDecks() {
            return decks;
        }

        public int getTotal() {
            return total;
        }

        public void setDecks(ArrayList<DeckBean> decks) {
            this.decks = decks;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
