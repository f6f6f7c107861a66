/*
 * Represents one user's entry in a match: who they are, which match it is, their round, round
 * points, rank and status flags. Each field has a getter and a setter that store and return it
 * unchanged, with no checks. Other beans pair it with a BattleMatchBean as the user side of a
 * match, a chat message or a player list.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import java.io.Serializable;

/**
 * Serializable, and all its fields are primitives or Strings, so default Java serialization covers
 * the whole object. This lets BattleMatchsBean, which is also Serializable, serialize a non-null
 * user field without error.
 */
public class BattleMatchUserBean implements Serializable {

    private int userId;
    /**
     * banned, finished, registered, visible and signined are kept as int flags rather than
     * booleans. This class gives their values no meaning and passes them through as received.
     */
    private int banned;
    private String userHead;
    private int roundPoint;
    private String gameName;
    private String userName;
    private int finished;
    private int registered;
    private int id;
    private String rankImg;
    private int round;
    private int rank;
    private int created;
    private int matchId;
    private int visible;
    private int signined;

    public String getUserHead() {
        return userHead;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }

    public int getSignined() {
        return signined;
    }

    public int getBanned() {
        return banned;
    }

    public int getRound() {
        return round;
    }

    public int getRank() {
        return rank;
    }

    public String getGameName() {
        return gameName;
    }

    public int getVisible() {
        return visible;
    }

    public int getRegistered() {
        return registered;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getFinished() {
        return finished;
    }

    public int getCreated() {
        return created;
    }

    public int getId() {
        return id;
    }

    public int getRoundPoint() {
        return roundPoint;
    }

    public String getRankImg() {
        return rankImg;
    }

    public void setBanned(int banned) {
        this.banned = banned;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRankImg(String rankImg) {
        this.rankImg = rankImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setRoundPoint(int roundPoint) {
        this.roundPoint = roundPoint;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setSignined(int signined) {
        this.signined = signined;
    }

    public void setRegistered(int registered) {
        this.registered = registered;
    }
}
