package com.evvirel.iplaymtg.news.bean;

/**
 * A photo on the device: its file, whether it is selected, when it was modified and the folder
 * it is in (name).
 */
public class MyPhotoBean {
    private String imgFile;
    private boolean selector;
    private long time;
    private String name;
    private String parent;

    public MyPhotoBean(String imgFile, boolean selector, long time, String name) {
        this.imgFile = imgFile;
        this.selector = selector;
        this.time = time;
        this.name = name;
    }

    public String getImgFile() {
        return imgFile;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }
}
