/*
 * Holds a content string, an image string and an int point, each with a plain getter and setter.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class HoldBean {
    private String content;
    /**
     * The underscore is kept, so the accessors are getImgs_string and setImgs_string.
     */
    private String imgs_string;
    private int point;

    public String getContent() {
        return content;
    }

    public String getImgs_string() {
        return imgs_string;
    }

    public int getPoint() {
        return point;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgs_string(String imgs_string) {
        this.imgs_string = imgs_string;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
