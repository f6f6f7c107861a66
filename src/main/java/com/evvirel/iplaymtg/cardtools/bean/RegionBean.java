/*
 * Groups a color string, an icon string and an integer size; values are stored as given and
 * nothing here parses the color.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class RegionBean {

    private String color;
    private String regionIcon;
    private int size;

    public String getColor() {
        return color;
    }

    public String getRegionIcon() {
        return regionIcon;
    }

    public int getSize() {
        return size;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setRegionIcon(String regionIcon) {
        this.regionIcon = regionIcon;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
