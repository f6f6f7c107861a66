/*
 * Mutable record linking a user id to a game id, with int fields for download, downloadType,
 * follow and three subscribe values, plus a phone string. Each accessor reads or writes one field
 * unchanged; unset ints read as 0 and phone as null.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class GameUserBean {

    private int created;
    private int download;
    /**
     * An int with no range check here.
     */
    private int downloadType;
    private int follow;
    private int gameId;
    private int id;
    /**
     * Held as a String, so leading zeros or a plus sign survive; no format check is done.
     */
    private String phone;
    /**
     * subscribe, subscribeAndroid and subscribeIOS are set separately; none is derived from the
     * others.
     */
    private int subscribe;
    private int subscribeAndroid;
    private int subscribeIOS;
    private int userId;

    public int getCreated() {
        return created;
    }

    public int getDownload() {
        return download;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public int getFollow() {
        return follow;
    }

    public int getGameId() {
        return gameId;
    }

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public int getSubscribeAndroid() {
        return subscribeAndroid;
    }

    public int getSubscribeIOS() {
        return subscribeIOS;
    }

    public int getUserId() {
        return userId;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setSubscribeAndroid(int subscribeAndroid) {
        this.subscribeAndroid = subscribeAndroid;
    }

    public void setSubscribeIOS(int subscribeIOS) {
        this.subscribeIOS = subscribeIOS;
    }

    /**
     * Stores any int, including 0 or negative values.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }
}
