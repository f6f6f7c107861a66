/*
 * Carries one int topic id, set by the constructor and read or replaced through the accessors.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class TopicIdBean {
    private int topicId;

    public TopicIdBean(int topicId) {
        this.topicId = topicId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
