/*
 * Mutable record of a game's extra info: text fields, two download URL strings, ids for game,
 * seed, tag and topic, a long size and two version values, one String and one int. Each accessor
 * stores or returns its field unchanged; unset fields read as null, 0 or 0L.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class GameInfoBean {

    private String description;
    /**
     * The two URL strings are kept side by side; neither is checked or chosen between here.
     */
    private String downloadOuterUrl;
    private String downloadUrl;
    private int gameId;
    private String head;
    private int id;
    private String illustrate;
    /**
     * One String; not split into separate images here.
     */
    private String imgs;
    private String name;
    private int seedId;
    /**
     * size is the only long here, so it can hold values beyond the int range of the other number
     * fields.
     */
    private long size;
    private int tagId;
    private int topicId;
    /**
     * An int, unlike size, so limited to 2147483647.
     */
    private int updateTime;
    private String version;
    private int visibleInfo;
    /**
     * iVersion is an int while version is text; nothing keeps the two consistent.
     */
    private int iVersion;

    public String getDescription() {
        return description;
    }

    public String getDownloadOuterUrl() {
        return downloadOuterUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getGameId() {
        return gameId;
    }

    public String getHead() {
        return head;
    }

    public int getId() {
        return id;
    }

    public String getIllustrate() {
        return illustrate;
    }

    public String getImgs() {
        return imgs;
    }

    public String getName() {
        return name;
    }

    public int getSeedId() {
        return seedId;
    }

    public long getSize() {
        return size;
    }

    public int getTagId() {
        return tagId;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public String getVersion() {
        return version;
    }

    public int getVisibleInfo() {
        return visibleInfo;
    }

    /**
     * The accessors keep the lower-case i, as getiVersion and setiVersion, so the bean property is
     * iVersion.
     */
    public int getiVersion() {
        return iVersion;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadOuterUrl(String downloadOuterUrl) {
        this.downloadOuterUrl = downloadOuterUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIllustrate(String illustrate) {
        this.illustrate = illustrate;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeedId(int seedId) {
        this.seedId = seedId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVisibleInfo(int visibleInfo) {
        this.visibleInfo = visibleInfo;
    }

    /**
     * Stores the int as given; version is left untouched.
     */
    public void setiVersion(int iVersion) {
        this.iVersion = iVersion;
    }
}
