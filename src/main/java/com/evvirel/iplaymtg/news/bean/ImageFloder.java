/*
 * Describes an image folder: its path, a name derived from that path, a first image path and
 * several counts. setDir is the only place name gets a value, so set dir before reading getName.
 */
package com.evvirel.iplaymtg.news.bean;

public class ImageFloder {
    private String dir;
    private int seleternumber;
    private int allnumber;

    public int getAllnumber() {
        return allnumber;
    }

    public int getSeleternumber() {
        return seleternumber;
    }

    public void setAllnumber(int allnumber) {
        this.allnumber = allnumber;
    }

    public void setSeleternumber(int seleternumber) {
        this.seleternumber = seleternumber;
    }

    private String firstImagePath;
    private String name;
    private String parent;

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        // A dir without '/' makes lastIndexOf return -1 and substring throw, and a null dir throws
        // as well, so the path must contain a slash.
        int lastIndexOf = this.dir.lastIndexOf("/");
        // The name keeps its leading slash: "/sdcard/DCIM" gives "/DCIM".
        this.name = this.dir.substring(lastIndexOf);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }


    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Lists only dir, firstImagePath, name and count; seleternumber, allnumber and parent are left
     * out.
     */
    @Override
    public String toString() {
        return "ImageFloder{" +
                "dir='" + dir + '\'' +
                ", firstImagePath='" + firstImagePath + '\'' +
                ", name='" + name + '\'' +
                ", count=" + count +
                '}';
    }


}
