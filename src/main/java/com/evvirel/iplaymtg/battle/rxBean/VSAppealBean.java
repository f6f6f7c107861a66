/*
 * Holds one appeal record: who filed it, which match and VS it concerns, its description, imgs
 * text, state, counts and created value. Each getter returns its field and each setter overwrites
 * it with no validation, so ints read 0 and strings read null until set.
 */
package com.evvirel.iplaymtg.battle.rxBean;

public class VSAppealBean {
    private int created;
    private String description;
    private int state;
    private int matchId;
    /**
     * counts is only stored; nothing here increments it or ties it to other appeals.
     */
    private int counts;
    /**
     * Ties the appeal to a VS only by value; nothing here checks that the number matches an
     * existing VSBean id.
     */
    private int vSId;
    private int id;
    private int userId;
    private String userName;
    /**
     * Held as a single String and returned unchanged; nothing here splits or parses it.
     */
    private String imgs;

    public int getCounts() {
        return counts;
    }

    public int getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImgs() {
        return imgs;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getState() {
        return state;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getVSId() {
        return vSId;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVSId(int vSId) {
        this.vSId = vSId;
    }
}
