/*
 * Wraps compositions that are already split into groups, as a list of SchoolBean lists; data stays
 * null until it is set.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.bean;

import java.util.List;

public class SchoolEchelonBean {
    private List<List<SchoolBean>> data;

    public List<List<SchoolBean>> getData() {
        return data;
    }

    public void setData(List<List<SchoolBean>> data) {
        this.data = data;
    }
}
