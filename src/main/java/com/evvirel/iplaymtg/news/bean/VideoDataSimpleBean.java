/*
 * Holds data for one video: its path, duration, width and height, a Bitmap with a separate
 * firstPath string, and a selection flag.
 */
package com.evvirel.iplaymtg.news.bean;

import android.graphics.Bitmap;

public class VideoDataSimpleBean {
    /**
     * Keeps a strong reference to the Bitmap, so its pixels stay in memory for as long as this
     * object is reachable.
     */
    private Bitmap firstBitMap;
    /**
     * The field is isSelector, but its accessors are isSelector() and setSelector, so name-based
     * accessor matching sees a property called selector.
     */
    private boolean isSelector;
    private String firstPath;
    /**
     * duration, width and height are ints with no unit or range set here, and each is 0 until it
     * is set.
     */
    private int duration;
    private String path;
    private int width;
    private int height;

    public int getDuration() {
        return duration;
    }

    public Bitmap getFirstBitMap() {
        return firstBitMap;
    }

    public String getFirstPath() {
        return firstPath;
    }

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSelector() {
        return isSelector;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFirstBitMap(Bitmap firstBitMap) {
        this.firstBitMap = firstBitMap;
    }

    public void setFirstPath(String firstPath) {
        this.firstPath = firstPath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
