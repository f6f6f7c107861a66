/*
 * Mutable record of one device video; every setter stores its value unchecked, and the fields
 * start as 0, null or false.
 */
package com.evvirel.iplaymtg.news.bean;

/**
 * A video on the device, as read from the media store.
 */
public class VideoDataBean {
    private String path;
    private long duration;
    private long size;
    /**
     * Width and height can be set but this class offers no getter for either.
     */
    private int width;
    private int height;
    /**
     * Starts false and changes only through setSelector.
     */
    private boolean selector;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
