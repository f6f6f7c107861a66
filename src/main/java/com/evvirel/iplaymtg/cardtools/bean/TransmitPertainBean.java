package com.evvirel.iplaymtg.cardtools.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Carries the four pertain cards chosen in SelectPertainActivity to HundredDeckCreateActivity as
 * one Serializable intent extra.
 */
public class TransmitPertainBean implements Serializable {
    private List<PertainBean> list;

    public TransmitPertainBean(List<PertainBean> list) {
        this.list = list;
    }

    public List<PertainBean> getList() {
        return list;
    }

    public void setList(List<PertainBean> list) {
        this.list = list;
    }
}
