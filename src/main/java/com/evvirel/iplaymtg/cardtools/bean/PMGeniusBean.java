/*
 * Holds a list of GeniusBean entries and a success flag. The list accessors are named getGenius
 * and setGenius rather than after the geniuses field, and they store and return the same list
 * reference.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class PMGeniusBean {

    private List<GeniusBean> geniuses;
    private boolean success;

    public List<GeniusBean> getGenius() {
        return geniuses;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setGenius(List<GeniusBean> geniuses) {
        this.geniuses = geniuses;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
