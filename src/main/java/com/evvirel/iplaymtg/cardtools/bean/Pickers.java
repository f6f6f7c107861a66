package com.evvirel.iplaymtg.cardtools.bean;

/**
 * One entry of PickerScrollView: the text it shows and the id it stands for.
 */
public class Pickers {
    private String showConetnt;
    private String showId;

    public Pickers(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public String getShowId() {
        return showId;
    }
}
