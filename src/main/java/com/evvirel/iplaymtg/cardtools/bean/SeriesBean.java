/*
 * Base data of one card series: id, name, abbreviation, image, size and a downImgPackage flag.
 * Game-specific series types such as VerseSeriesBean extend it, and VerseSeriesJson holds its list
 * under this base type. abbr and img have getters but no setters, so code can only read them once
 * the bean is filled.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A card series (set) of a game; the game's series beans extend it.
 */
public class SeriesBean {
    private int id;
    private String name;
    private String abbr;
    private String img;
    private int size;
    private boolean downImgPackage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbbr() {
        return abbr;
    }

    public String getImg() {
        return img;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isDownImgPackage() {
        return downImgPackage;
    }

    public void setDownImgPackage(boolean downImgPackage) {
        this.downImgPackage = downImgPackage;
    }
}
