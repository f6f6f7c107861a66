/*
 * Wraps heroes that are already split into groups, as a list of HeroBean lists; data stays null
 * until it is set.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.bean;

import java.util.List;

public class HeroEchelonBean {
    private List<List<HeroBean>> data;

    public List<List<HeroBean>> getData() {
        return data;
    }

    public void setData(List<List<HeroBean>> data) {
        this.data = data;
    }
}
