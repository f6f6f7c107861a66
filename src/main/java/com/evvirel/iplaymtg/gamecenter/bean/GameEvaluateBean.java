/*
 * Mutable record for one evaluation: text content, an image string, a user id, name and head
 * string, a game id and name, ints for level, likes, point, userLike and visible, and an official
 * reply string. The flags isopen and moreOpen start true, while every other field starts at 0,
 * false or null. Accessors read and write fields directly with no checks or side effects.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class GameEvaluateBean {

    /**
     * islike is a boolean and userLike an int; neither setter updates the other.
     */
    private boolean islike;
    private String content;
    private int created;
    private int gameId;
    private String gameName;
    private int id;
    private int level;
    /**
     * setIslike does not change likes, so the count stays as last set.
     */
    private int likes;
    private int point;
    private int userId;
    private int userLike;
    private String userName;
    private int visible;
    /**
     * Initialised to true, unlike islike, so code that never calls setIsopen sees true.
     */
    private boolean isopen = true;
    /**
     * Also starts true and is kept separately from isopen.
     */
    private boolean moreOpen = true;
    /**
     * One String; no splitting into several images happens here.
     */
    private String img;
    private String userHead;
    private String officialReply;

    public String getContent() {
        return content;
    }

    public int getCreated() {
        return created;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getLevel() {
        return level;
    }

    public int getLikes() {
        return likes;
    }

    public String getOfficialReply() {
        return officialReply;
    }

    public int getPoint() {
        return point;
    }

    public String getUserHead() {
        return userHead;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserLike() {
        return userLike;
    }

    public String getUserName() {
        return userName;
    }

    public int getVisible() {
        return visible;
    }

    /**
     * Getter names follow the field names, giving isIslike and isIsopen.
     */
    public boolean isIslike() {
        return islike;
    }

    public boolean isIsopen() {
        return isopen;
    }

    public boolean isMoreOpen() {
        return moreOpen;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setMoreOpen(boolean moreOpen) {
        this.moreOpen = moreOpen;
    }

    public void setOfficialReply(String officialReply) {
        this.officialReply = officialReply;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserLike(int userLike) {
        this.userLike = userLike;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Stores any int; no range is enforced.
     */
    public void setVisible(int visible) {
        this.visible = visible;
    }
}
