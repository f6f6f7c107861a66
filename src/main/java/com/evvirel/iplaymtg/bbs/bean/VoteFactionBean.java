/*
 * Pairs a postId with a voteFaction. The constructor leaves the faction field at 0.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class VoteFactionBean {
    public int faction;
    public int postId;
    public int voteFaction;

    public VoteFactionBean(int postId, int voteFaction) {
        this.postId = postId;
        this.voteFaction = voteFaction;
    }
}
