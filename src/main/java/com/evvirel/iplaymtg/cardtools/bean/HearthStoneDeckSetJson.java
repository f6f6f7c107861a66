/*
 * Holds a success flag, a message, classes, tag and tags strings, and a list of DeckSetBean sets,
 * each as a plain field with a getter and setter and no logic.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;

public class HearthStoneDeckSetJson {

    private String classes;
    private String tag;
    private String tags;
    private String msg;
    /**
     * Typed as ArrayList, not List, so setSets accepts only an ArrayList or a subclass, and
     * getSets returns the stored list without copying.
     */
    private ArrayList<DeckSetBean> sets;
    private boolean success;

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<DeckSetBean> getSets() {
        return sets;
    }

    public void setSets(ArrayList<DeckSetBean> sets) {
        this.sets = sets;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


}
