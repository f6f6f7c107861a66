/*
 * Public, non-final fields set together by the one constructor, with no getters or setters.
 */
package com.evvirel.iplaymtg.news.bean;

public class ReplayRxBusBean {
    public int replay;
    public boolean isArticle;
    public String sourceID;

    public ReplayRxBusBean(int replay, boolean isArticle, String sourceID) {
        this.replay = replay;
        this.isArticle = isArticle;
        this.sourceID = sourceID;
    }
}
