/*
 * Describes one entry of GlobalBean's start_up_ads list: an id, a type string, a title, a target
 * url, two image strings, a start and an end time and a weight, each with a plain accessor and no
 * checks. The class is Serializable, so a GlobalBean holding these entries can be serialized.
 */
package com.evvirel.iplaymtg.common.bean;

import java.io.Serializable;

public class ListBean implements Serializable {
    private String ad_type;
    /**
     * start_time and end_time are ints, so they cannot exceed Integer.MAX_VALUE, and nothing here
     * checks that start_time is not after end_time.
     */
    private int end_time;
    private int id;
    private String img_2x;
    private String img_3x;
    private int start_time;
    private String title;
    private String url;
    /**
     * No range check is made, so zero and negative weights are stored as given.
     */
    private int weight;

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_2x() {
        return img_2x;
    }

    public void setImg_2x(String img_2x) {
        this.img_2x = img_2x;
    }

    public String getImg_3x() {
        return img_3x;
    }

    public void setImg_3x(String img_3x) {
        this.img_3x = img_3x;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
