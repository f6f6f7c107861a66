/*
 * Pairs a list of FeedListBean entries with a version number and a type number; the accessors
 * store and return the values as given, with no checks.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class FeedTagJson {
    private List<FeedListBean> list;
    private int type;
    private int version;

    public List<FeedListBean> getList() {
        return list;
    }

    public int getVersion() {
        return version;
    }

    public void setList(List<FeedListBean> list) {
        this.list = list;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
