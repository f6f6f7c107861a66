/*
 * Carries one task's fields as parsed, each with a plain getter and setter and no checks or
 * derived values. Fields the response omits keep Java defaults: 0 for the ints, null for the
 * strings and false for completed.
 */
package com.evvirel.iplaymtg.user.bean;

/**
 * One task row of the task responses. fire and campfire are the campfire reward as the two task
 * endpoints name it.
 */
public class TasksBean {

    private int id;
    private String title;
    private String remark;
    private String description;
    /**
     * url is kept as a string; nothing here checks that it is present or well formed.
     */
    private String url;
    private int count;
    private int frequency;
    private int credits;
    /**
     * Read whichever of fire and campfire the answering endpoint fills; the other stays 0.
     */
    private int fire;
    private int campfire;
    /**
     * Its getter is isCompleted, with the is prefix rather than get.
     */
    private boolean completed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getFire() {
        return fire;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public int getCampfire() {
        return campfire;
    }

    public void setCampfire(int campfire) {
        this.campfire = campfire;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
