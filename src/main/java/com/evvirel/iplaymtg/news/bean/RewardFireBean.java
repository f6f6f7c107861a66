/*
 * Pairs a fire string with a post id, and since there is no no-arg constructor, every instance
 * gets a fire value when it is built.
 */
package com.evvirel.iplaymtg.news.bean;

public class RewardFireBean {
    private String fire;
    private String postId;

    public RewardFireBean(String fire, String postId) {
        this.fire = fire;
        this.postId = postId;
    }

    public String getFire() {
        return fire;
    }

    public String getPostId() {
        return postId;
    }

    public void setFire(String fire) {
        this.fire = fire;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Leaves postId null until setPostId is called.
     */
    public RewardFireBean(String fire) {
        this.fire = fire;
    }
}
