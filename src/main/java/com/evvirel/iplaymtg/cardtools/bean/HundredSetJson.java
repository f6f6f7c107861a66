/*
 * Wraps a response listing HundredSetBean entries with a success flag; the list stays null until
 * setData is called, and success defaults to false.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class HundredSetJson {

    private List<HundredSetBean> data;
    private boolean success;

    public List<HundredSetBean> getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(List<HundredSetBean> data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
