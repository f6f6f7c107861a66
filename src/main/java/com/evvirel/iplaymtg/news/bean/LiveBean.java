/*
 * Holds one live stream entry: room, streamer, game and seed fields plus the created and updated
 * ints. Three display strings start as "", so their getters return "" rather than null unless a
 * setter passes null.
 */
package com.evvirel.iplaymtg.news.bean;

public class LiveBean {
    /**
     * Like updated, this is an int, so it reads 0 when never set.
     */
    private int created;
    private String gameName;
    private String icon;
    /**
     * The entry id and seedId are ints while roomId is a string, so room ids are compared as text.
     */
    private int id;
    private String liveType;
    private String liveTypeIcon;
    private String liveTypeName = ""; //直播类别名称
    private String nickname;
    /**
     * Stored as an int; a value that never arrives reads 0.
     */
    private int online;
    private String roomId;
    private String roomName;
    private String seedIcon;
    private int seedId;
    /**
     * Also "" by default, as is seedWebIcon below.
     */
    private String seedTitle = ""; //圈子名称
    private String seedWebIcon = "";
    /**
     * Held as one string; nothing here parses it into separate streams.
     */
    private String streamList;
    private int updated;
    private String userIcon;
    /**
     * An int rather than a boolean; nothing here restricts it to 0 and 1.
     */
    private int visible;
    private String webUrl;

    public int getCreated() {
        return this.created;
    }

    public String getGameName() {
        return this.gameName;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    public String getLiveType() {
        return this.liveType;
    }

    public String getLiveTypeIcon() {
        return this.liveTypeIcon;
    }

    public String getLiveTypeName() {
        return this.liveTypeName;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getOnline() {
        return this.online;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public String getSeedIcon() {
        return this.seedIcon;
    }

    public int getSeedId() {
        return this.seedId;
    }

    public String getSeedTitle() {
        return this.seedTitle;
    }

    public String getSeedWebIcon() {
        return this.seedWebIcon;
    }

    public String getStreamList() {
        return this.streamList;
    }

    public int getUpdated() {
        return this.updated;
    }

    public String getUserIcon() {
        return this.userIcon;
    }

    public int getVisible() {
        return this.visible;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public void setLiveTypeIcon(String liveTypeIcon) {
        this.liveTypeIcon = liveTypeIcon;
    }

    /**
     * A null here replaces the "" default, after which getLiveTypeName returns null.
     */
    public void setLiveTypeName(String liveTypeName) {
        this.liveTypeName = liveTypeName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSeedIcon(String seedIcon) {
        this.seedIcon = seedIcon;
    }

    public void setSeedId(int seedId) {
        this.seedId = seedId;
    }

    /**
     * Same rule as setLiveTypeName: passing null undoes the "" default.
     */
    public void setSeedTitle(String seedTitle) {
        this.seedTitle = seedTitle;
    }

    /**
     * Same rule for seedWebIcon.
     */
    public void setSeedWebIcon(String seedWebIcon) {
        this.seedWebIcon = seedWebIcon;
    }

    public void setStreamList(String streamList) {
        this.streamList = streamList;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
