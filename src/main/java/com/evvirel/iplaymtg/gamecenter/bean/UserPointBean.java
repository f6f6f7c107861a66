/*
 * Holds one points record as six int fields with plain getters and setters: its own id, a userId
 * and a gameId, the point value, and created and updated values. Every field starts at 0, and none
 * is checked or tied to another object.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class UserPointBean {

    private int created;
    private int gameId;
    private int id;
    private int point;
    private int updated;
    private int userId;

    public int getCreated() {
        return created;
    }

    public int getGameId() {
        return gameId;
    }

    public int getId() {
        return id;
    }

    public int getPoint() {
        return point;
    }

    public int getUpdated() {
        return updated;
    }

    public int getUserId() {
        return userId;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
